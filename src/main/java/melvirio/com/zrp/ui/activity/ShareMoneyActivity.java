/*
 * Lists records from getWealthMoney page by page in a vertical RecyclerView with pull-to-refresh
 * and pull-up loading. The adapter is built on shareBeanList, and each successful response is
 * written into that same list before the adapter is told to redraw. currentPage holds the next
 * page to request: refresh resets it to 1, load-more asks for it, and each successful non-null
 * response advances it by one. Every outcome (success, null response or failure) ends both the
 * refresh and load-more indicators.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.ShareBean;
import melvirio.com.zrp.model.response.GetWealthIncomeResponse;
import melvirio.com.zrp.ui.adapter.ShareAdapter;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class ShareMoneyActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    private ShareAdapter shareAdapter;
    private List<ShareBean> shareBeanList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and is advanced only in the non-null success branch of
     * getRecord.
     */
    private int currentPage = 1;
    private LinearLayout linearLayout;
    private Context mContext;
    private TextView text_settext_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_layout);
        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        recyclerView = (RecyclerView) findViewById(R.id.share_listview);
        linearLayout = (LinearLayout) findViewById(R.id.back_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_settext_title = (TextView) findViewById(R.id.title);
        text_settext_title.setText("分红明细");
    }

    private void initData() {
        getRecord(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Given shareBeanList. getRecord clears and appends to this same list object and never
        // reassigns the field.
        shareAdapter = new ShareAdapter(mContext, shareBeanList);
        recyclerView.setAdapter(shareAdapter);
        //刷新加载数据
        refreshLayout = (RefreshLayout) findViewById(R.id.smart_fre_layout_lvs);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(false));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Reset before the call so that a successful page 1 clears the list and sets
                // currentPage to 2.
                currentPage = 1;
                getRecord(1);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // For example, after the first page loads currentPage is 2, so this asks for page
                // 2, and a success moves it to 3.
                getRecord(currentPage);
            }
        });
    }

    private void getRecord( final int page) {
        RequestApiData.getWealthMoney( page,1, new DisposeDataListener<GetWealthIncomeResponse>() {
            @Override
            public void onSuccess(GetWealthIncomeResponse getWealthIncomeResponse) {
                if (getWealthIncomeResponse != null) {
                    // Page 1 replaces the list and any other page appends. An empty data list
                    // still advances currentPage.
                    if (page == 1) shareBeanList.clear();
                    shareBeanList.addAll(getWealthIncomeResponse.data);
                    shareAdapter.notifyDataSetChanged();
                    currentPage++;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            // A failure also keeps currentPage, so retrying load-more asks for the same page
            // again.
            @Override
            public void onFailure(Object o) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
