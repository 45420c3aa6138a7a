/*
 * Shows exactly one row for a single detail comment: the author's nickname, the content and an
 * avatar. Every position maps to the same object, so getItem and getItemId ignore the position.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.WuwuDescCommentInfo;
import melvirio.com.zrp.util.GlideUtils;

/**
 * 评论详情适配器
 */
public class CommentDescAdapter extends BaseAdapter {
    /**
     * The only item shown. It must be non-null, because getView and getItemId read it without a
     * check.
     */
    WuwuDescCommentInfo commentInfo;
    Context mContext;

    public CommentDescAdapter(Context mContext, WuwuDescCommentInfo topInfo) {
        this.commentInfo = topInfo;
        this.mContext = mContext;
    }

    @Override
    public Object getItem(int position) {
        return commentInfo;
    }

    @Override
    public long getItemId(int position) {
        return commentInfo.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commentdesc_item_1, null);
            holder = new ViewHolder();
            holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Nickname and content are set on every bind, so a reused row always shows the current
        // values.
        holder.nickname_tv.setText(commentInfo.getNickName());
        holder.content_tv.setText(commentInfo.getContent());
        // A non-empty headIcon is loaded as a rounded image through GlideUtils. A null or empty
        // one falls back to icon_default. That fallback also replaces whatever image a reused row
        // held.
        if (commentInfo.headIcon != null && commentInfo.headIcon.length() > 0) {
            GlideUtils.loadRoundImageView(mContext, commentInfo.getHeadIcon(), holder.icon_iv);
        } else {
            holder.icon_iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_default));
        }
        return convertView;
    }

    public class ViewHolder {
        TextView age;
        ImageView icon_iv;
        TextView nickname_tv;
        TextView content_tv;
    }

    @Override
    public int getCount() {
        // The row count is fixed at one, whatever the comment holds.
        return 1;
    }
}
