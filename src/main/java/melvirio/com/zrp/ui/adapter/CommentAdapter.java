/*
 * Renders a list of comments, tags rows written by the logged-in user, and formats replies as
 * sender对receiver说. Tapping a row drives the reply box of the current CommentDescActivity through
 * its static instance, using the input's hint text as a toggle. If the hint no longer contains
 * 说点什么, a reply target is active, so the tap hides the keyboard and restores the hint. Otherwise
 * the tap opens the keyboard and, for someone else's comment, points the reply at its sender by
 * setting the hint and the activity's toUid.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.CommentInfo;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.activity.CommentDescActivity;
import melvirio.com.zrp.util.CommonUtil;

import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentInfo> commentInfoList;

    public CommentAdapter(Context mContext, List<CommentInfo> commentations) {
        this.commentInfoList = commentations;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never calls getItem or getView for it.
        return commentInfoList != null ? commentInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return commentInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
            holder = new CommentViewHolder();
            holder.left_comment = (TextView) convertView.findViewById(R.id.left_comment);
            holder.right_comment = (TextView) convertView.findViewById(R.id.right_comment);
            holder.landlord_tv = (TextView) convertView.findViewById(R.id.landlord_tv);
            holder.comment_item_ll = (LinearLayout) convertView.findViewById(R.id.comment_item_ll);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        //对层主的显示
        final CommentInfo commentInfo = commentInfoList.get(position);
        // landlord_tv is hidden or shown on every bind so a reused row does not keep the label
        // from an earlier comment.
        if (commentInfo.getSenderId() == UserService.getLoginUserId()) {
            holder.landlord_tv.setVisibility(View.VISIBLE);
        } else {
            holder.landlord_tv.setVisibility(View.GONE);
        }
        //评论内容逻辑处理，是否有回复一说
        if (commentInfo.toNickName != null && commentInfo.toNickName.length() > 0 && (commentInfo.getSenderId() != commentInfo.getToUid())) {
            holder.left_comment.setText(commentInfo.senderNickName + "对" + commentInfo.toNickName + "说");
        } else {
            holder.left_comment.setText(commentInfo.senderNickName);
        }
        holder.right_comment.setText(commentInfo.comment);

        //每一条评论单击事件，可以回复。需要判断点击改条评论是不是自己
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the activity instance or its input field is absent, the tap does nothing.
                if (CommentDescActivity.getInstance() != null && CommentDescActivity.getInstance().comment_et != null) {
                    // A hint without 说点什么 means an earlier tap set a reply target, so this tap
                    // cancels it.
                    if (!CommentDescActivity.getInstance().comment_et.getHint().toString().contains("说点什么")) {
                        CommonUtil.hideSoftInput(CommentDescActivity.getInstance(), CommentDescActivity.getInstance().comment_et);
                        CommentDescActivity.getInstance().comment_et.setHint("说点什么...");
                    } else {
                        CommonUtil.showSoftInput(mContext, CommentDescActivity.getInstance().comment_et);
                        // Tapping one's own comment opens the keyboard with the current hint and
                        // does not change toUid.
                        if (commentInfo.getSenderId() != UserService.getLoginUserId()) {
                            CommentDescActivity.getInstance().comment_et.setHint("对" + commentInfo.getSenderNickName() + "说：");
                            CommentDescActivity.getInstance().toUid = commentInfo.getSenderId();
                        }
                        CommentDescActivity.getInstance().comment_et.requestFocus();
                    }
                }
            }
        });
        return convertView;
    }

    private class CommentViewHolder {
        TextView left_comment;
        TextView right_comment;
        TextView landlord_tv;
        LinearLayout comment_item_ll;

    }
}
