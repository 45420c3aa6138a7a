/*
 * Shows the user's chat records as a pull-to-refresh list paged from the server. initData wires
 * the adapter to mlistRecord and loads page 1. getRecord takes a flag: 1 replaces the list and 2
 * appends to it. Pulling down resets currentPage to 1, and pulling up requests whatever page
 * currentPage points at. Each non-null response advances currentPage, and every path ends the
 * refresh animation.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.RecordCallBean;
import melvirio.com.zrp.model.response.RecordCallBeanResponse;
import melvirio.com.zrp.ui.adapter.CallRecordAdapter;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshBase;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
*聊天记录activity
 */
public class RecordCallActivity extends BaseActivity implements View.OnClickListener {
        private LinearLayout mNomore;
        /**
         * Next page to request. Example: the first load asks for page 1 and leaves 2, so the next
         * pull-up asks for page 2 and leaves 3.
         */
        private int currentPage = 1;
        private PullToRefreshListView mPullDownView;
        private List<RecordCallBean> mlistRecord = new ArrayList<>();
        private CallRecordAdapter mAdpter;
        private Context mContext;
        private TextView textviewTitle;
        private ImageView imageViewBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
            setContentView(R.layout.record_act_call);
            initView();
            initData();
        }

    private void initData() {
                mAdpter = new CallRecordAdapter(mContext,mlistRecord);
                mPullDownView.setAdapter(mAdpter);
                getRecord(1);
    }

    private void initView() {
        imageViewBack = (ImageView)this.findViewById(R.id.back_img_pic);
        imageViewBack.setOnClickListener(this);
        mNomore = (LinearLayout)this.findViewById(R.id.bottom_layout_message);
                mPullDownView = (PullToRefreshListView)this.findViewById(R.id.pull_message_record);
                // The "no more" layout is shown by the list only while it has no rows.
                mPullDownView.setEmptyView(mNomore);
                textviewTitle = (TextView) this.findViewById(R.id.text_lure_lonely);
                textviewTitle.setText("聊天记录");
                mPullDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The page must be reset before the request, because getRecord reads
                        // currentPage when it sends the request.
                        currentPage = 1;
                        getRecord(1);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Flag 2 keeps the existing rows and appends the next page.
                        getRecord(2);
                    }
                });

    }

    /*
    * 获取记录
     */
    private void getRecord( final int flag){
                RequestApiData.getRecordTime(currentPage, new DisposeDataListener<RecordCallBeanResponse>() {
                    @Override
                    public void onSuccess(RecordCallBeanResponse recordCallBeanResponse) {
                        if(recordCallBeanResponse != null){
                            if(flag == 1){
                                // A refresh clears the old rows only once the new data has
                                // arrived, so a failed refresh keeps the old list on screen.
                                mlistRecord.clear();
                            }
                            mlistRecord.addAll(recordCallBeanResponse.getData());
                            mAdpter.notifyDataSetChanged();
                            mPullDownView.onRefreshComplete();
                            // The counter advances even when the page is empty, so a later pull-up
                            // asks for the page after it.
                            currentPage++;
                        }else{
                            mPullDownView.onRefreshComplete();
                        }
                        if(recordCallBeanResponse != null && recordCallBeanResponse.getData().size() == 0){
                            mPullDownView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The refresh indicator is stopped on failure too; otherwise the list
                        // would stay in its refreshing state.
                        mPullDownView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img_pic:
                finish();
                break;
        }
    }
}
