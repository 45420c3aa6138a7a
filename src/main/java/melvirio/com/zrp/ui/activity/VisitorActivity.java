/*
 * Shows a paged list of recent visitors with pull-to-refresh and load-more. getVisitor requests
 * the current page and appends its rows to visitorList, which VisitorAdapter displays. A refresh
 * resets page to 1 and empties the list first, while load-more increments page before requesting.
 * Location updates are started in initData and stopped in onDestroy.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.Visitor;
import melvirio.com.zrp.model.response.GetVisitorResponse;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.adapter.VisitorAdapter;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends BaseActivity implements View.OnClickListener {
    private ListView nearbyListView;
    private Context mContext;
    Button btn_left;
    TextView tv_title;
    /**
     * 1-based number of the page last requested; raised before a load-more request and lowered
     * again if that request fails.
     */
    int page = 1;
    VisitorAdapter visitorAdapter;
    RefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_visitor);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeApplication.stopLocation();
    }

    protected void initView() {
        mContext = this;
        refreshLayout = findViewById(R.id.smart_fre_layout);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(false));
        nearbyListView = (ListView) findViewById(R.id.nearby_list);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("最近访客");
    }

    protected void initData() {
        MeApplication.startLocation();

        // visitorList is handed to the adapter, and each later clear or append is followed by
        // notifyDataSetChanged.
        visitorAdapter = new VisitorAdapter(this,visitorList);
        nearbyListView.setAdapter(visitorAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // The list is cleared before the request, so the old rows are gone while page 1
                // loads; the adapter is told at once.
                visitorList.clear();
                visitorAdapter.notifyDataSetChanged();
                getVisitor();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After pages 1 and 2 have loaded, for example, this requests page 3.
                VisitorActivity.this.page++;
                getVisitor();
            }
        });
        // The first load, with page still at 1.
        getVisitor();
    }
    /**
     * Shared by the adapter and every request callback; each page's rows are appended in the order
     * responses arrive.
     */
    List<Visitor> visitorList = new ArrayList<>();
    private void getVisitor(){
        RequestApiData.getListVisitor(page, new DisposeDataListener<GetVisitorResponse>() {
            @Override
            public void onSuccess(GetVisitorResponse responseObj) {
                visitorList.addAll( responseObj.getData());
                visitorAdapter.notifyDataSetChanged();
                // Both finish calls run after every response, so whichever gesture started the
                // request stops its indicator.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed load-more asks for the same page next time.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled here; it closes the screen.
        switch (v.getId()){
            case R.id.btn_left:
                finish();
        }
    }
}
