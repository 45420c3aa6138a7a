/*
 * Binds each reply in a list of CommentInfo to one comment_item row, reusing a row's child views
 * through a holder kept in the view tag. getView shows landlord_tv only on replies sent by the
 * logged-in user, builds the left label from the sender and recipient nicknames, and puts the
 * reply text on the right. The list is used as given, and a null list counts as zero rows.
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

import java.util.List;

public class WuwuCommentCommentAdapter extends BaseAdapter {

    private List<CommentInfo> commentInfoList;

    private Context mContext;


    public WuwuCommentCommentAdapter(Context activity, List<CommentInfo> commentInfoList) {
        this.commentInfoList = commentInfoList;
        mContext = activity;
    }

    @Override
    public int getCount() {
        // ListView asks for the count before requesting rows, so returning 0 for a null list keeps
        // it from asking getView or getItem for any position.
        if (commentInfoList != null) {
            return commentInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return commentInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CommentViewHolder commentViewHolder;
        // A fresh row looks up its child views once and stores them in the tag; a recycled row
        // reads them back, so each bind has to reset every field it changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
            commentViewHolder = new CommentViewHolder();
            commentViewHolder.left_comment = (TextView) convertView.findViewById(R.id.left_comment);
            commentViewHolder.right_comment = (TextView) convertView.findViewById(R.id.right_comment);
            commentViewHolder.landlord_tv = (TextView) convertView.findViewById(R.id.landlord_tv);
            commentViewHolder.comment_item_ll = (LinearLayout) convertView.findViewById(R.id.comment_item_ll);

            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }


        CommentInfo commentInfo = commentInfoList.get(i);


        // Visibility is set in both branches because a recycled row may still show the badge from
        // an earlier reply.
        if (commentInfo.getSenderId()==UserService.getLoginUserId()) {
            commentViewHolder.landlord_tv.setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.landlord_tv.setVisibility(View.GONE);
        }

        // The "to" form is used only when a recipient nickname is present and the recipient id
        // differs from the sender: sender A replying to B gets both names joined with the literal
        // text, while a reply addressed to the sender or with an empty recipient name shows the
        // sender's name alone.
        if (commentInfo.toNickName != null && commentInfo.toNickName.length() > 0 && commentInfo.getSenderId() != commentInfo.getToUid()) {
            commentViewHolder.left_comment.setText(commentInfo.senderNickName + "对" + commentInfo.toNickName + "说");
        } else {
            commentViewHolder.left_comment.setText(commentInfo.senderNickName);
        }
        commentViewHolder.right_comment.setText(commentInfo.comment);

        return convertView;
    }


    private class CommentViewHolder {
        TextView left_comment;
        TextView right_comment;
        TextView landlord_tv;
        LinearLayout comment_item_ll;
    }
}
