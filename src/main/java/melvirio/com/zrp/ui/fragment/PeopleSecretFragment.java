/*
 * Shows a six-column grid of people, fetched page by page with type 4, reusing the same-city
 * layout. Unlike the same-city tab it needs no location permission. Pull-to-refresh reloads page 1
 * and replaces the list, load-more appends the next page, and the first page is requested as soon
 * as the view is built. mountainBeanList is shared with the adapter and changed in place, and
 * currentPage advances after each non-null response.
 */
package melvirio.com.zrp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.response.PeopleMountainResponse;
import melvirio.com.zrp.ui.adapter.PeopleSecretAdapter;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class PeopleSecretFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private int currentPage = 1;
    PeopleSecretAdapter peopleSecretAdapter;
    RecyclerView peo_mountain_listview;
    List<PeopleMountainBean> mountainBeanList = new ArrayList<>();
    RefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as the same-city tab; only the request type and the adapter differ.
        view = inflater.inflate(R.layout.people_samecity_fragment, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        peo_mountain_listview = view.findViewById(R.id.peo_samecity_listview);
    }

    private void initData() {
        refreshLayout = view.findViewById(R.id.smart_fre_layout_lv);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reset before fetching so that flag 1 reloads from the first page.
                currentPage = 1;
                getRecord(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getRecord(2);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),6);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        peo_mountain_listview.setLayoutManager(gridLayoutManager);
        peopleSecretAdapter = new PeopleSecretAdapter(getContext(),mountainBeanList);
        peopleSecretAdapter.onAttachedToRecyclerView(peo_mountain_listview);
        peo_mountain_listview.setAdapter(peopleSecretAdapter);

        // The initial load runs right after the adapter is attached.
        getRecord(1);
    }

    private void getRecord(int flag) {

        // Type 4 selects this tab's listing, while the same-city tab passes 2 to the same request.
        RequestApiData.getPeopleSeaByType(currentPage, 4,   new DisposeDataListener<PeopleMountainResponse>() {
            @Override
            public void onSuccess(PeopleMountainResponse rightData) {
                if (rightData != null) {
                    // Flag 1 replaces the list and flag 2 appends to it.
                    if (flag == 1) {
                        mountainBeanList.clear();
                    }
                    mountainBeanList.addAll(rightData.data);
                    peopleSecretAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // Glide's memory cache is cleared on every tenth page, for example when
                    // currentPage is 10 or 20, just before it advances.
                    if (currentPage % 10 == 0){
                        GlideUtils.clearMemory(getContext());
                    }
                    // The page advances even when the returned page is empty.
                    currentPage++;
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }

                // An empty page adds nothing to the list and shows the no-more-data toast.
                if (rightData != null && rightData.data.size() == 0) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Failure leaves currentPage unchanged, so the next load-more retries the same
                // page.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // When the tab becomes visible with an empty list, page 1 is requested again. This covers
        // the case where the first load returned nothing or failed.
        if (mountainBeanList.size() == 0){
            currentPage = 1;
            getRecord(1);
        }
    }

    @Override
    protected void onHidden() {
        super.onHidden();

        // Frees cached images when the tab is hidden, but the list itself is kept.
        GlideUtils.clearMemory(getContext());
    }

}
