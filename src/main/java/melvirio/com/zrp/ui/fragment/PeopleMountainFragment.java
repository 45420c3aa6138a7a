/*
 * Shows the "快撩" screen: a six-column grid of PeopleMountainBean items of category 1, paged
 * through a SmartRefresh layout. Refresh resets currentPage to 1 and replaces the list, load-more
 * appends the next page, and each non-null response moves currentPage forward by one. The list is
 * one instance shared with MultiGridRecycleAdapter, so it is mutated in place and the adapter is
 * notified afterward. The screen reloads from page 1 when it becomes visible while still empty.
 */
package melvirio.com.zrp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.response.PeopleMountainResponse;
import melvirio.com.zrp.ui.adapter.MultiGridRecycleAdapter;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class PeopleMountainFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ImageView imageViewBack;
    private TextView text_settext_title;
    RecyclerView peo_mountain_listview;
    MultiGridRecycleAdapter multiGridRecycleAdapter;
    RefreshLayout refreshLayout;
    /**
     * Page number for the next request. Set to 1 on refresh and incremented only in the success
     * path with a non-null response.
     */
    private int currentPage=1;
    /**
     * Never reassigned, because the adapter keeps this same reference; replacing it would leave
     * the grid showing the old list.
     */
    List<PeopleMountainBean> mountainBeanList= new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.people_mountain_fragment,null);
        initView();
        initData();
        return view;
    }
    private void initView() {
        text_settext_title = (TextView)view.findViewById(R.id.text_settext_title);
        // The title is set in code after inflation.
        text_settext_title.setText("快撩");
        peo_mountain_listview = (RecyclerView)view.findViewById(R.id.peo_mountain_listview);
        imageViewBack = (ImageView) view.findViewById(R.id.pic_left);
        imageViewBack.setOnClickListener(this);

    }
    private void initData(){
        // initView must have run first, because peo_mountain_listview is used below.
        refreshLayout = (RefreshLayout) view.findViewById(R.id.smart_fre_layout_lv);
        refreshLayout.setRefreshHeader(new MaterialHeader(getContext()).setShowBezierWave(false));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                currentPage=1;
                getRecord(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Flag 2 appends without resetting currentPage. For example, after pages 1 and 2
                // have loaded, currentPage is 3 and this requests page 3.
                getRecord(2);
            }
        });
        GridLayoutManager layoutManager= new GridLayoutManager(getContext(),6);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        peo_mountain_listview.setLayoutManager(layoutManager);
        multiGridRecycleAdapter = new MultiGridRecycleAdapter(getContext(),mountainBeanList);
        multiGridRecycleAdapter.onAttachedToRecyclerView(peo_mountain_listview);
        peo_mountain_listview.setAdapter(multiGridRecycleAdapter);
        // Initial load of page 1, replacing any existing items.
        getRecord(1);
    }
    // flag 1 replaces the list (refresh), any other value appends (load more)
    private void getRecord(int flag) {
        // Category 1 selects which set of people this screen lists; PeopleAccompanyFragment uses 3
        // with otherwise the same request.
        RequestApiData.getPeopleSeaByType(currentPage, 1, new DisposeDataListener<PeopleMountainResponse>() {
            @Override
            public void onSuccess(PeopleMountainResponse responseObj) {
                if(responseObj!=null){
                    // Only a refresh clears first, so a load-more that returns items already
                    // present would show them twice.
                    if(flag==1){
                        mountainBeanList.clear();
                    }
                    mountainBeanList.addAll(responseObj.data);
                    multiGridRecycleAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // Tested before the increment, so the cache is cleared after pages 10, 20 and
                    // so on arrive, bounding memory during long scrolls.
                    if(currentPage%10==0){
                        GlideUtils.clearMemory(getContext());
                    }
                    currentPage++;
                }else{
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
                // An empty but non-null page still increments currentPage above. A later load-more
                // therefore asks for the page after it.
                if (responseObj != null && responseObj.data.size() == 0) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Failure stops both spinners without advancing the page, so the same page is
                // requested again next time.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Loads only if the list is still empty, for example after an earlier failed request; a
        // populated grid is left as is.
        if(mountainBeanList.size()==0){
            currentPage=1;
            getRecord(1);
        }
    }
}
