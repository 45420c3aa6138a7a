/*
 * Shows a paged list of call records in a pull-to-refresh ListView. Pulling down resets to page 1
 * and replaces the list, pulling up appends the next page, and the first page loads when the view
 * is created. The adapter wraps mlistRecord, which is changed in place before
 * notifyDataSetChanged. A "no more" layout stands in as the empty view while the list has no rows.
 */
package melvirio.com.zrp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.RecordCallBean;
import melvirio.com.zrp.model.response.RecordCallBeanResponse;
import melvirio.com.zrp.ui.adapter.CallRecordAdapter;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshBase;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecordCallFragment extends BaseFragment {
    private View view;
    /**
     * Set from the host activity in initView. initData uses it to build the adapter, so initView
     * must run first.
     */
    private Context mContext;
    private PullToRefreshListView mPullDownView;
    private LinearLayout mNomore;
    private CallRecordAdapter mAdpter;
    private int currentPage = 1;
    private List<RecordCallBean> mlistRecord = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.record_act_call, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        mContext = getActivity();
        mNomore = (LinearLayout) view.findViewById(R.id.bottom_layout_message);
        mPullDownView = (PullToRefreshListView) view.findViewById(R.id.pull_message_record);
        // The list view shows this layout in place of rows whenever the adapter is empty.
        mPullDownView.setEmptyView(mNomore);
        mPullDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Reset before fetching so a pull-down always reloads from the first page.
                currentPage = 1;
                getRecord(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up requests the page held in currentPage, which already points past the
                // last page loaded.
                getRecord(2);
            }
        });
    }

    private void initData() {
        mAdpter = new CallRecordAdapter(mContext, mlistRecord);
        mPullDownView.setAdapter(mAdpter);
        getRecord(1);
    }

    private void getRecord(int flag){
        // currentPage is read when the request is made and is advanced only in onSuccess.
        RequestApiData.getRecordTime(currentPage, new DisposeDataListener<RecordCallBeanResponse>() {
            @Override
            public void onSuccess(final RecordCallBeanResponse rightData) {
                if (rightData != null){
                    // Flag 1 replaces the records and flag 2 appends to them.
                    if (flag == 1){
                        mlistRecord.clear();
                    }
                    mlistRecord.addAll(rightData.getData());
                    mAdpter.notifyDataSetChanged();
                    // onRefreshComplete is called on every path, so the pull indicator is never
                    // left spinning.
                    mPullDownView.onRefreshComplete();
                    // The page advances after any non-null response, even an empty one.
                    currentPage++;
                }else {
                    mPullDownView.onRefreshComplete();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
                // An empty page leaves the list as it was and shows the no-more-data toast.
                if (rightData != null && rightData.getData().size() == 0) {
                    mPullDownView.onRefreshComplete();
                    ToastUtil.showTextToast(mContext, "暂无更多数据");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the page stays the same, so the next pull-up retries it.
                mPullDownView.onRefreshComplete();
            }
        });
    }
}
