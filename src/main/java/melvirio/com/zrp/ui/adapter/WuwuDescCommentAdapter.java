/*
 * Lists the top-level comments on one post, each row showing the commenter's avatar, nickname,
 * time and HTML content plus a nested ListView of replies driven by WuwuCommentCommentAdapter.
 * Tapping the row body or any reply opens CommentDescActivity, passing the whole comment under
 * "commentInfo" and the post id given to the constructor under "ugcid". The nested list gets a
 * height computed by hand from a fixed size per reply.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.WuwuDescCommentInfo;
import melvirio.com.zrp.ui.activity.CommentDescActivity;
import melvirio.com.zrp.util.DensityUtil;
import melvirio.com.zrp.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class WuwuDescCommentAdapter extends BaseAdapter {
    Context mContext;
    List<WuwuDescCommentInfo> commentInfosList;

    /**
     * The post id is passed through unchanged to CommentDescActivity on each tap.
     */
    long ugcId;


    public WuwuDescCommentAdapter(Context activity, List<WuwuDescCommentInfo> wuwuDescCommentInfos, long ugcId) {
        mContext = activity;
        this.ugcId = ugcId;
        commentInfosList = wuwuDescCommentInfos;

        // Replacing a null list with an empty one lets getCount, getItem and getItemId use the
        // list without null checks.
        if (commentInfosList == null) {
            commentInfosList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return commentInfosList.size();
    }

    @Override
    public Object getItem(int i) {
        return commentInfosList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each comment's own id field.
        return commentInfosList.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;


        // Views are resolved once per inflated row and read back from the tag when a row is
        // recycled.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.wuwudesc_comment_item, null);
            viewHolder.comment_ll = (ListView) view.findViewById(R.id.comment_ll);
            viewHolder.content_tv = (TextView) view.findViewById(R.id.content_tv);
            viewHolder.head_icon_iv = (ImageView) view.findViewById(R.id.head_icon_iv);
            viewHolder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
            viewHolder.add_time_tv = (TextView) view.findViewById(R.id.add_time_tv);
            viewHolder.body_rl = (RelativeLayout) view.findViewById(R.id.body_rl);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Final so both click listeners below capture this position's comment; new listeners are
        // attached on each bind, so a recycled row opens the comment it now shows.
        final WuwuDescCommentInfo wuwuDescCommentInfo = (WuwuDescCommentInfo) getItem(i);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids lead to the same screen; reply rows reach it through the item-click
                // listener set further down.
                switch (view.getId()) {
                    case R.id.comment_ll:
                    case R.id.body_rl:
                        Intent intent = new Intent(mContext, CommentDescActivity.class);
                        intent.putExtra("commentInfo", wuwuDescCommentInfo);
                        intent.putExtra("ugcid", ugcId);
                        mContext.startActivity(intent);
                        break;
                }
            }
        };

        viewHolder.body_rl.setOnClickListener(onClickListener);


        // A null nickname is cleared to empty text so a recycled row does not keep the previous
        // commenter's name.
        if (wuwuDescCommentInfo.nickName != null) {
            viewHolder.nickname_tv.setText(wuwuDescCommentInfo.nickName);
        } else {
            viewHolder.nickname_tv.setText("");
        }


        //设置listview数据
        if (wuwuDescCommentInfo.commentInfoList != null && wuwuDescCommentInfo.commentInfoList.size() > 0) {
            WuwuCommentCommentAdapter adapter = new WuwuCommentCommentAdapter(mContext, wuwuDescCommentInfo.commentInfoList);
            viewHolder.comment_ll.setAdapter(adapter);

            viewHolder.comment_ll.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = viewHolder.comment_ll.getLayoutParams();
            // The height scales with the reply count rather than with measured row heights, e.g.
            // three replies give three times the pixel value of 30dp.
            params.height = DensityUtil.dip2px(mContext, 30F) * wuwuDescCommentInfo.commentInfoList.size();
            viewHolder.comment_ll.setLayoutParams(params);

            // Every reply opens the same parent comment; the tapped position and id are not read.
            viewHolder.comment_ll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(mContext, CommentDescActivity.class);
                    intent.putExtra("commentInfo", wuwuDescCommentInfo);
                    intent.putExtra("ugcid", ugcId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // With no replies the nested list is hidden and keeps whatever adapter it had before.
            viewHolder.comment_ll.setVisibility(View.GONE);
        }

        viewHolder.add_time_tv.setText(wuwuDescCommentInfo.addTime);
        viewHolder.content_tv.setText(Html.fromHtml(wuwuDescCommentInfo.content));


        // A null or empty avatar URL falls back to icon_default, which also replaces any image
        // left on a recycled row.
        if (wuwuDescCommentInfo.getHeadIcon() != null && wuwuDescCommentInfo.headIcon.length() > 0) {
            GlideUtils.loadRoundImageView(mContext, wuwuDescCommentInfo.headIcon, viewHolder.head_icon_iv);
        } else {
            viewHolder.head_icon_iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_default));
        }


        return view;
    }

    public class ViewHolder {
        RelativeLayout body_rl;
        TextView nickname_tv;
        ImageView head_icon_iv;
        TextView add_time_tv;
        TextView content_tv;
        ListView comment_ll;

    }

}
