/*
 * Builds the 消息 tab: a horizontal strip of recommended users above a pull-to-refresh conversation
 * list, both filled by getMsgList. Pulling down, refreshMsgList and each onVisible load page 1;
 * pulling up loads currentPage, which each successful load moves to the following page. A static
 * reference to the fragment whose view is live is set in onCreateView and onResume and cleared in
 * onDestroyView. Callbacks that arrive after the view is gone do nothing.
 */
package melvirio.com.zrp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.MsgList;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.response.FirstMsgListResponse;
import melvirio.com.zrp.ui.adapter.MessageAdapter;
import melvirio.com.zrp.ui.adapter.MessagePeopleOrAdapter;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshBase;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 tab: recommended users in a strip above the paged conversation list, both from
 * getMessageList. Page 1 replaces both lists; later pages append conversations.
 */
public class MessageFragment extends BaseFragment {
    private static MessageFragment messageFragment;
    private View view;
    private RecyclerView msg_recommend_rv;
    private PullToRefreshListView msg_list_lv;
    private MessagePeopleOrAdapter recommendAdapter;
    private MessageAdapter messageAdapter;
    private List<PeopleMountainBean> recommendList = new ArrayList<>();
    private List<MsgList> msgList = new ArrayList<>();
    /**
     * Page the next pull-up asks for; it becomes page + 1 after any successful response with data.
     */
    private int currentPage = 1;

    /**
     * The live instance, or null when none has a view.
     */
    public static MessageFragment getInstance() {
        return messageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, null);
        msg_recommend_rv = (RecyclerView) view.findViewById(R.id.msg_recommend_rv);
        msg_recommend_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new MessagePeopleOrAdapter(recommendList, getContext());
        msg_recommend_rv.setAdapter(recommendAdapter);

        msg_list_lv = (PullToRefreshListView) view.findViewById(R.id.msg_list_lv);
        messageAdapter = new MessageAdapter(getContext(), msgList);
        msg_list_lv.setAdapter(messageAdapter);
        msg_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, which replaces both lists.
                getMsgList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMsgList(currentPage);
            }
        });
        // Set only after the views and adapters exist.
        messageFragment = this;
        getMsgList(1);
        return view;
    }

    /**
     * A page of MessageRecordActivity may have taken the instance meanwhile; back in front, this
     * one is the live list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        messageFragment = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that request callbacks arriving later see null and skip the views.
        view = null;
        // Only cleared when it still points here, so another live instance keeps its place.
        if (messageFragment == this) {
            messageFragment = null;
        }
    }

    /**
     * Reloads page 1. Also called from the push thread, so it only starts the request; the views
     * change in the callback.
     */
    public void refreshMsgList() {
        getMsgList(1);
    }

    private void getMsgList(final int page) {
        RequestApiData.getMessageList(page, new DisposeDataListener<FirstMsgListResponse>() {
            @Override
            public void onSuccess(FirstMsgListResponse responseObj) {
                // The view is gone, so the lists and spinner are left alone.
                if (view == null) {
                    return;
                }
                if (responseObj != null && responseObj.getData() != null) {
                    // Page 1 replaces both lists; later pages only append conversations and leave
                    // the strip as it is.
                    if (page == 1) {
                        msgList.clear();
                        recommendList.clear();
                        if (responseObj.getData().getRecommendUsers() != null) {
                            recommendList.addAll(responseObj.getData().getRecommendUsers());
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }
                    if (responseObj.getData().getMsgs() != null) {
                        msgList.addAll(responseObj.getData().getMsgs());
                    }
                    messageAdapter.notifyDataSetChanged();
                    // Moves forward even when the page had no conversations. Example: page 1 sets
                    // it to 2, and a pull-up loads 2 and sets it to 3.
                    currentPage = page + 1;
                }
                // Stops the spinner after any response, including one without data.
                msg_list_lv.onRefreshComplete();
            }

            @Override
            public void onFailure(Object reasonObj) {
                if (view != null) {
                    msg_list_lv.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each showing of the tab reloads page 1, discarding any later pages.
        refreshMsgList();
    }
}
