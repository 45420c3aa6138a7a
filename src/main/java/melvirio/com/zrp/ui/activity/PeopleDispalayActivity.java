/*
 * Shows a pull-to-refresh list of people videos fetched page by page from
 * RequestApiData.getCommendVideo. currentPage is shared state: getRecord requests the current page
 * and advances it on each non-null response. Pulling down resets the page to 1 and replaces the
 * list, while pulling up appends the next page. The list given to PeopleVideoAdapter at
 * construction is the one mutated here, and each change is followed by notifyDataSetChanged.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleVideoBean;
import melvirio.com.zrp.model.response.PeopleVideoBeanRespons;
import melvirio.com.zrp.ui.adapter.PeopleVideoAdapter;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshBase;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PeopleDispalayActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView btn_left;
    private PullToRefreshListView mPullDownView;
    /**
     * Next page to request. It starts at 1 and only getRecord's success path advances it.
     */
    private int currentPage = 1;
    private Context mContext;

    private List<PeopleVideoBean> mlist = new ArrayList();
    private PeopleVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pel_display_act);
        initView();
        initData();
    }

    protected void initView() {
        mContext = this;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("人海广场");
        btn_left = (ImageView) findViewById(R.id.back_img_pic);
        btn_left.setOnClickListener(this);
        mPullDownView = (PullToRefreshListView) findViewById(R.id.pull_message_people);
    }

    public void initData() {
        mPullDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting before the request makes a pull-down always reload page 1. For
                // example, after pages 1 and 2 have loaded (currentPage 3), a pull-down fetches
                // page 1 again and leaves currentPage at 2.
                currentPage = 1;
                getRecord(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getRecord(2);
            }
        });

        adapter = new PeopleVideoAdapter(mContext, mlist);
        mPullDownView.setAdapter(adapter);
        // The first load uses flag 1 with currentPage still 1, so the list starts from page 1.
        getRecord(1);

    }


    /**
     * flag 1 replaces the list with the response, and any other value appends to it. Page order
     * depends on currentPage being advanced only after a successful response.
     */
    private void getRecord(final int flag) {
        //获取显示列表
        RequestApiData.getCommendVideo(currentPage, new DisposeDataListener<PeopleVideoBeanRespons>() {
            @Override
            public void onSuccess(PeopleVideoBeanRespons peopleVideoBeanRespons) {

                if (peopleVideoBeanRespons != null) {
                    if (flag == 1) {
                        mlist.clear();
                    }
                    mlist.addAll(peopleVideoBeanRespons.data);
                    adapter.notifyDataSetChanged();
                    mPullDownView.onRefreshComplete();
                    // Advancing after the add means the next pull-up asks for the following page.
                    // For example, loading page 2 leaves currentPage at 3.
                    currentPage++;
                } else {
                    mPullDownView.onRefreshComplete();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
                // An empty data list has already been added (nothing changes) and currentPage
                // still advanced, so the next pull-up asks for the page after it; this branch only
                // ends the spinner and shows the toast.
                if (peopleVideoBeanRespons != null && peopleVideoBeanRespons.data.size() == 0) {

                    mPullDownView.onRefreshComplete();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure currentPage is not advanced, so the next pull retries the same page.
                mPullDownView.onRefreshComplete();

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_pic:
                finish();
                break;
            default:
                break;
        }
    }
}
