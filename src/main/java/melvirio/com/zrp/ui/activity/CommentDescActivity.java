/*
 * Shows one comment with its replies in a single pull-up list and sends new replies from the text
 * box. onCreate builds a SectionedAdapter whose first section is the comment itself and whose
 * second is replyList, then loads reply page 1. loadReplies fills replyList and advances
 * commentPage, which the pull-up listener passes back in for the next page. A sent reply goes
 * either to the comment's author or to toUid, depending on the box's hint, and then page 1 is
 * reloaded.
 */
package melvirio.com.zrp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.CommentInfo;
import melvirio.com.zrp.model.WuwuDescCommentInfo;
import melvirio.com.zrp.model.response.GetCommentCommentResponse;
import melvirio.com.zrp.model.response.GetIsOrSuccessResponse;
import melvirio.com.zrp.ui.adapter.CommentAdapter;
import melvirio.com.zrp.ui.adapter.CommentDescAdapter;
import melvirio.com.zrp.ui.adapter.SectionedAdapter;
import melvirio.com.zrp.util.CommonUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshBase;
import melvirio.com.zrp.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment ("commentInfo" of post "ugcid") with its replies, loaded page by page, and a box to
 * reply to the comment or, after tapping a reply row, to that reply's sender (toUid).
 */
public class CommentDescActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this screen, so an
     * older instance finishing does not wipe a newer one.
     */
    private static CommentDescActivity commentDescActivity;

    public EditText comment_et;
    /**
     * Receiver of the next reply; it is read at send time, and only while the hint no longer
     * contains 说点什么.
     */
    public long toUid;

    private WuwuDescCommentInfo commentInfo;
    private long ugcid;
    /**
     * Next page to request on pull-up. It starts at 1 and becomes page + 1 after each successful
     * load, so a failed load leaves it unchanged and the next pull retries the same page.
     */
    private int commentPage = 1;
    private List<CommentInfo> replyList = new ArrayList<>();
    private PullToRefreshListView main_rlv;
    private SectionedAdapter sectionedAdapter;
    private CommentAdapter commentAdapter;

    public static CommentDescActivity getInstance() {
        return commentDescActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment_desc);
        commentDescActivity = this;
        commentInfo = (WuwuDescCommentInfo) getIntent().getSerializableExtra("commentInfo");
        ugcid = getIntent().getLongExtra("ugcid", 0);

        ((TextView) findViewById(R.id.title)).setText("评论详情");
        ((LinearLayout) findViewById(R.id.back_layout)).setOnClickListener(this);
        ((Button) findViewById(R.id.commit_btn)).setOnClickListener(this);
        comment_et = (EditText) findViewById(R.id.comment_et);
        comment_et.setHint("说点什么...");

        // Each section's header row is the no_title_section layout; the caption is ignored, and
        // both sections are added with an empty one.
        sectionedAdapter = new SectionedAdapter() {
            @Override
            protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.no_title_section, parent, false);
                }
                return convertView;
            }
        };
        commentAdapter = new CommentAdapter(this, replyList);
        // Sections are added before setAdapter because ListView reads getViewTypeCount when the
        // adapter is set, and that count grows with each section.
        sectionedAdapter.addSection("", new CommentDescAdapter(this, commentInfo));
        sectionedAdapter.addSection("", commentAdapter);
        main_rlv = (PullToRefreshListView) findViewById(R.id.main_rlv);
        // Only pulling up from the end is enabled, so onPullDownToRefresh stays empty; the top is
        // refreshed by loadReplies(1) after a send.
        main_rlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        main_rlv.setAdapter(sectionedAdapter);
        main_rlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadReplies(commentPage);
            }
        });
        loadReplies(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentDescActivity == this) {
            commentDescActivity = null;
        }
    }

    private void loadReplies(final int page) {
        RequestApiData.getCommentComment(ugcid, commentInfo.getId(), page, new DisposeDataListener<GetCommentCommentResponse>() {
            @Override
            public void onSuccess(GetCommentCommentResponse obj) {
                // A null response or null data changes nothing, not even the page, but the refresh
                // spinner is still stopped below.
                if (obj != null && obj.data != null) {
                    // Page 1 replaces the list and later pages append. Example: the first load
                    // returns 10 replies and commentPage becomes 2; a pull-up loads page 2,
                    // appends it and sets commentPage to 3.
                    if (page == 1) {
                        replyList.clear();
                    }
                    replyList.addAll(obj.data);
                    commentPage = page + 1;
                    commentAdapter.notifyDataSetChanged();
                    sectionedAdapter.notifyDataSetChanged();
                }
                main_rlv.onRefreshComplete();
            }

            @Override
            public void onFailure(Object obj) {
                main_rlv.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.commit_btn:
                String comment = comment_et.getText().toString();
                if (comment.length() <= 0) {
                    ToastUtil.showTextToast(this, "请输入评论内容");
                    break;
                }
                // The hint reads "说点什么" unless a reply row was picked as the target.
                long touid = comment_et.getHint().toString().contains("说点什么") ? commentInfo.getUid() : toUid;
                RequestApiData.saveCommentComment(ugcid, touid, commentInfo.getId(), comment, new DisposeDataListener<GetIsOrSuccessResponse>() {
                    @Override
                    public void onSuccess(GetIsOrSuccessResponse obj) {
                        // Resetting the hint to 说点什么 makes the next reply target the comment's
                        // author again.
                        comment_et.setText("");
                        comment_et.setHint("说点什么...");
                        CommonUtil.hideSoftInput(CommentDescActivity.this, comment_et);
                        // Reloads from page 1 so the new reply appears; this replaces every page
                        // loaded so far.
                        loadReplies(1);
                    }

                    @Override
                    public void onFailure(Object obj) {

                    }
                });
                break;
        }
    }
}
