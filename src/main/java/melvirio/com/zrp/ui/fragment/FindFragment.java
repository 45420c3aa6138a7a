/*
 * Shows the 发现 tab: a button that opens NearbyActivity and a vertical list filled by getFind. The
 * list loads once when the view is built and again through onVisible each time BaseFragment
 * reports the tab shown.
 */
package melvirio.com.zrp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.response.FindBeanResponse;
import melvirio.com.zrp.ui.activity.NearbyActivity;
import melvirio.com.zrp.ui.adapter.PeopleAccompanyAdapter;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 tab: an entry to the nearby people, and the people list from getFind (who looked at the user),
 * loaded again each time the tab is shown.
 */
public class FindFragment extends BaseFragment {
    private View view;
    private RecyclerView find_rv;
    private PeopleAccompanyAdapter findAdapter;
    private List<PeopleMountainBean> findList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        view = inflater.inflate(R.layout.fragment_find, null);
        find_rv = (RecyclerView) view.findViewById(R.id.find_rv);
        find_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        findAdapter = new PeopleAccompanyAdapter(getContext(), findList);
        find_rv.setAdapter(findAdapter);
        view.findViewById(R.id.find_nearby_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NearbyActivity.class));
            }
        });
        // Covers the first showing, because BaseFragment drops onVisible calls made before the
        // view exists.
        getFind();
        return view;
    }

    private void getFind() {
        RequestApiData.getFind(new DisposeDataListener<FindBeanResponse>() {
            @Override
            public void onSuccess(FindBeanResponse responseObj) {
                // Cleared before adding, so a null response or null data leaves the list empty
                // rather than stale.
                findList.clear();
                if (responseObj != null && responseObj.data != null) {
                    findList.addAll(responseObj.data);
                }
                findAdapter.notifyDataSetChanged();
                // An empty result, whether from the server or from a null response, shows the
                // 暂无更多数据 toast on every load.
                if (findList.size() == 0) {
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
            }

            // A failed load keeps whatever list was already shown.
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        getFind();
    }
}
