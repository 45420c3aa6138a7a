/*
 * Shows a paged list of income records on the wallet screen and reports whether the balance can be
 * withdrawn. Creation wires the views, then initData requests the first page and attaches the
 * adapter and the pull-to-refresh listeners. currentPage and shareBeanList are shared between
 * those listeners and the network callback. Refresh resets the page to 1 and load-more increments
 * it. The callback clears the list only for page 1 and then appends, and each of its paths
 * finishes both the refresh and the load-more indicators.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.ShareBean;
import melvirio.com.zrp.model.response.DoubleRespones;
import melvirio.com.zrp.model.response.GetWealthIncomeResponse;
import melvirio.com.zrp.ui.adapter.IncomeAdapter;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity {
    private LinearLayout linearLayout;
    private TextView text_settext_title;
    RelativeLayout noincome_tip;
    /**
     * Handed to IncomeAdapter by reference; getRecord changes it in place and calls
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<ShareBean> shareBeanList = new ArrayList<>();
    /**
     * One-based page index sent with each request; page 1 means the list is replaced rather than
     * extended.
     */
    private int currentPage = 1;


    private Context mContext;
    IncomeAdapter incomeAdapter;
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    LinearLayout withdraw_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet);
        // initView must come first, because initData and the request callbacks use views found
        // there.
        initView();
        initData();
    }

    protected void initView() {
        mContext = this;
        recyclerView = findViewById(R.id.share_listview);
        linearLayout = (LinearLayout) findViewById(R.id.back_layout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_settext_title = (TextView) findViewById(R.id.title);
        text_settext_title.setText("我的钱包");
        noincome_tip = findViewById(R.id.noincome_tip);
        withdraw_ll = findViewById(R.id.withdraw_ll);
        withdraw_ll.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                withdraw();
            }
        });
    }


    protected void initData() {
        getRecord();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        incomeAdapter = new IncomeAdapter(mContext, shareBeanList);
        recyclerView.setAdapter(incomeAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.smart_fre_layout_lvs);
        MaterialHeader header = new MaterialHeader(mContext);
        header.setShowBezierWave(false);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1, so the callback clears the old rows before
                // adding the fresh first page.
                currentPage = 1;
                getRecord();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request, so after pages 1 and 2 have loaded the
                // next request asks for page 3 and its rows are appended.
                currentPage++;
                getRecord();
            }
        });
    }


    private void getRecord() {
        RequestApiData.getWealthMoney(currentPage, 2, new DisposeDataListener<GetWealthIncomeResponse>() {
            @Override
            public void onSuccess(GetWealthIncomeResponse getWealthIncomeResponse) {
                if (getWealthIncomeResponse != null) {
                    // Dropping old rows on page 1 makes a refresh replace the list instead of
                    // duplicating it.
                    if (currentPage == 1) {
                        shareBeanList.clear();
                    }
                    // The empty-income tip is hidden as soon as any page returns at least one
                    // record; an empty page leaves its visibility unchanged.
                    if (getWealthIncomeResponse.data.size() > 0) {
                        noincome_tip.setVisibility(View.GONE);
                    }
                    shareBeanList.addAll(getWealthIncomeResponse.data);
                    incomeAdapter.notifyDataSetChanged();
                    // One callback serves the initial load, refresh and load-more, so both
                    // indicators are finished whichever one started the request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void withdraw() {
        RequestApiData.getWealth(new DisposeDataListener<DoubleRespones>() {
            @Override
            public void onSuccess(DoubleRespones getWealthIncomeResponse) {
                // Branches on the returned balance: exactly 0 gives the no-income message; for
                // example 15 gives a message showing 15 and the 20 threshold; 20 or more gives the
                // withdrawal-contact message.
                if (getWealthIncomeResponse.getData() == 0) {
                    ToastUtil.showTextToast(WalletActivity.this, "您还没有收入不能提现");
                } else if(getWealthIncomeResponse.getData() < 20){
                    ToastUtil.showTextToast(WalletActivity.this, "您的余额为"+getWealthIncomeResponse.getData()+"元,大于20元即可提现");
                } else if(getWealthIncomeResponse.getData() >= 20){
                    ToastUtil.showTextToast(WalletActivity.this, "可提现，请私信管理员安排提现或加客服微信联系提现：example_support");
                }
            }

            // A failed balance request shows nothing to the user.
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
}
