/*
 * Binds a list of WuwuUgcInfo posts to list rows of two kinds: items with a non-empty video get a
 * video row with an embedded JzvdStd player, and all others get a picture-and-text row with
 * images, comments and a like control. getItemViewType picks the kind. getView inflates or
 * recycles the matching layout, refills its views and attaches new click listeners that capture
 * the row's item and holder. The typeId given at construction decides how the picture row looks
 * and where its taps lead: 0 hides author details and opens the post's article page, and any other
 * value opens the author's profile. A like calls RequestApiData.wuwuLike and, on success, updates
 * the item and the visible row in place.
 */
package melvirio.com.zrp.ui.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.InterfaceUrlConstants;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.WuwuUgcInfo;
import melvirio.com.zrp.model.response.GetIsOrSuccessResponse;
import melvirio.com.zrp.ui.activity.BrosweImageActivity;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.activity.WebViewV2Activity;
import melvirio.com.zrp.util.DensityUtil;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ScreenUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class WuwuAdapter extends BaseAdapter{
    private List<WuwuUgcInfo> wuwuList;
    private Context mContext;
    /**
     * Screen width in pixels, read once at construction and used to size the video rows.
     */
    private int mWidth;
    private int mHight;
    private Activity activity;

    /**
     * Mode switch for picture rows: 0 hides the author's icon, name and comment area and sends
     * taps to the article page; other values send those taps to the author's profile.
     */
    int typeId = 0;

    public WuwuAdapter(Context context, int typeId, List<WuwuUgcInfo> list, Activity activity){
        mContext = context;
        wuwuList = list;
        this.activity = activity;
        mWidth = ScreenUtils.getScreenWidth(mContext);
        mHight = ScreenUtils.getScreenHeight(mContext);
        this.typeId = typeId;
    }
    @Override
    public int getItemViewType(int position) {
        // Type 1 is a video row and type 0 a picture-and-text row; a null or empty video string
        // gives 0.
        if(wuwuList.get(position).getVideo()!= null && wuwuList.get(position).getVideo().length() > 0){
            return 1;
        }
        return 0;
    }
    @Override
    public int getViewTypeCount() {
        // Must be greater than every value getItemViewType returns, which are 0 and 1. The list
        // keeps a separate recycling pool per type, so the view handed back to getView always came
        // from a row of the same type, and its tag holds the matching holder class.
        return 3;
    }

    @Override
    public int getCount() {
        if(wuwuList != null){
            return wuwuList.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return wuwuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Declared final so the anonymous click listeners below can capture it, as can the final
        // holders in each case.
        final WuwuUgcInfo wuwuUgcInfo = wuwuList.get(position);
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0: {
                final WuwuViewHolder holder;
                if (view == null) {
                    // Inflated without a parent, so the root element's own layout_ attributes are
                    // not applied to the row.
                    view = LayoutInflater.from(mContext).inflate(R.layout.wuwu_item, null);
                    holder = new WuwuViewHolder();
                    holder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
                    holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                    holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                    holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
                    holder.comment_tv = (TextView) view.findViewById(R.id.comment_tv);
                    holder.good_tv = (TextView) view.findViewById(R.id.good_tv);
                    holder.comment_ll = (ListView) view.findViewById(R.id.comment_ll);
                    holder.imgs_hs = (GridView) view.findViewById(R.id.imgs_hs);
                    holder.main_rl = (RelativeLayout) view.findViewById(R.id.main_rl);
                    holder.comment_rl = (RelativeLayout) view.findViewById(R.id.comment_rl);
                    holder.one_iv = (ImageView) view.findViewById(R.id.one_iv);
                    holder.layout = (RelativeLayout) view.findViewById(R.id.layout_lv_one);
                    holder.play_btn = view.findViewById(R.id.play_vidio_text);
                    holder.comment_iv = view.findViewById(R.id.comment_iv);
                    holder.good_iv = view.findViewById(R.id.good_iv);
                    holder.layoutMessage = (RelativeLayout) view.findViewById(R.id.comment_iv_layout);
                    holder.layoutZan = (RelativeLayout) view.findViewById(R.id.good_iv_layout);
                    holder.first_top_layout = (LinearLayout) view.findViewById(R.id.first_top_layout);
                    // Storing the holder in the tag lets a recycled row skip all of these lookups.
                    view.setTag(holder);
                } else {
                    holder = (WuwuViewHolder) view.getTag();
                }
                holder.nickname_tv.setText(wuwuUgcInfo.nickName);
                // Title and content each switch visibility both ways, because a recycled row may
                // still show the previous item's state; the content is parsed as HTML.
                if (StringUtils.isEmpty(wuwuUgcInfo.title)) {
                    holder.title_tv.setVisibility(View.GONE);
                } else {
                    holder.title_tv.setVisibility(View.VISIBLE);
                    holder.title_tv.setText((wuwuUgcInfo.title));
                }
                if (wuwuUgcInfo.content != null && wuwuUgcInfo.content.length() != 0) {
                    holder.content_tv.setText(Html.fromHtml(wuwuUgcInfo.content));
                    holder.content_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.content_tv.setVisibility(View.GONE);
                }
                // The counts are turned into text by joining them with an empty string; passing
                // the int to setText directly would be read as a string resource id.
                holder.good_tv.setText(wuwuUgcInfo.goodCount + "");
                holder.comment_tv.setText(wuwuUgcInfo.commentCount + "");
                GlideUtils.loadRoundImageView(mContext, wuwuUgcInfo.iconUrl, holder.icon_iv);
                // This only hides; nothing in this method turns these three views back on, so with
                // typeId 0 they stay hidden on every row.
                if (typeId == 0) {
                    holder.icon_iv.setVisibility(View.GONE);
                    holder.nickname_tv.setVisibility(View.GONE);
                    holder.comment_rl.setVisibility(View.GONE);
                }
                // One image shows it in one_iv inside its layout, with the play label when the
                // post has a video. Two or more fill the GridView through a new WuwuImageAdapter,
                // and none hides all three. Each branch sets all three visibilities so nothing
                // from a recycled row shows through.
                if (wuwuUgcInfo.imgs != null && wuwuUgcInfo.imgs.size() > 0) {
                    if (wuwuUgcInfo.imgs.size() == 1) {
                        holder.imgs_hs.setVisibility(View.GONE);
                        holder.one_iv.setVisibility(View.VISIBLE);
                        holder.layout.setVisibility(View.VISIBLE);

                        if (!StringUtils.isEmpty(wuwuUgcInfo.video)) {
                            holder.play_btn.setVisibility(View.VISIBLE);
                        } else {
                            holder.play_btn.setVisibility(View.GONE);
                        }
                        GlideUtils.loadImageView(mContext, wuwuUgcInfo.imgs.get(0), holder.one_iv);
                    } else {
                        holder.imgs_hs.setVisibility(View.VISIBLE);
                        holder.one_iv.setVisibility(View.GONE);
                        holder.layout.setVisibility(View.GONE);
                        WuwuImageAdapter wuwuImageAdapter = new WuwuImageAdapter(mContext, wuwuUgcInfo.imgs, activity);
                        holder.imgs_hs.setAdapter(wuwuImageAdapter);
                    }
                } else {
                    holder.one_iv.setVisibility(View.GONE);
                    holder.layout.setVisibility(View.GONE);
                    holder.imgs_hs.setVisibility(View.GONE);
                }
                // Only the first commentList entry is used: its commentInfoList feeds a new
                // CommentAdapter for the nested ListView, and a null first entry or an empty list
                // hides the comments.
                if (wuwuUgcInfo.commentList != null && wuwuUgcInfo.commentList.size() > 0) {
                    if (wuwuUgcInfo.commentList.get(0) != null) {
                        CommentAdapter commentAdapter = new CommentAdapter(mContext, wuwuUgcInfo.commentList.get(0).commentInfoList);
                        holder.comment_ll.setVisibility(View.VISIBLE);
                        holder.comment_ll.setAdapter(commentAdapter);
                    } else {
                        holder.comment_ll.setVisibility(View.GONE);
                    }
                } else {
                    holder.comment_ll.setVisibility(View.GONE);

                }
                // The like icon is reset from the item on every bind, so a recycled row does not
                // keep the previous post's liked state.
                if(wuwuUgcInfo.isLike()){
                    holder.good_iv.setImageResource(R.drawable.icon_good_have_zan);
                }else{
                    holder.good_iv.setImageResource(R.drawable.icon_good_lv);
                }
                // One listener serves all eight clickable views of the row and branches on the
                // clicked view's id; because it is created on each bind, it captures this row's
                // item and holder.
                View.OnClickListener o = new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.ECLAIR)
                    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
                    @Override
                    public void onClick(View view) {
                        Intent intent;


                        switch (view.getId()) {
                            case R.id.first_top_layout:
                            case R.id.comment_iv_layout:
                            case R.id.main_rl:
                            case R.id.comment_iv:
                            case R.id.icon_iv:
                                // With typeId 0 the article URL is GETARTICLEINFO with the post id
                                // appended, so an id of 42 adds "42" to the end; otherwise the
                                // author's uid is passed to the profile screen.
                                if (typeId == 0) {
                                    intent = new Intent(mContext, WebViewV2Activity.class);
                                    intent.putExtra("url", InterfaceUrlConstants.GETARTICLEINFO + wuwuUgcInfo.id);
                                    mContext.startActivity(intent);
                                } else {
                                    intent = new Intent(mContext, UserInfoActivity.class);
                                    intent.putExtra("uid", wuwuUgcInfo.getUid());
                                    mContext.startActivity(intent);
                                }
                                break;

                            case R.id.one_iv:
                                // Taps on the single image act only when the post has no video.
                                // one_iv is visible only when imgs has exactly one entry, so
                                // imgs.get(0) exists whenever it can be tapped. A URL ending in
                                // "?type=2" opens the image browser with a one-element list under
                                // "mlistPic", and any other URL falls back to the same
                                // article-or-profile choice as the other taps.
                                if (StringUtils.isEmpty(wuwuUgcInfo.video)) {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(wuwuUgcInfo.imgs.get(0));
                                    if(list.get(0).endsWith("?type=2")){
                                        intent = new Intent(mContext,BrosweImageActivity.class);
                                        Bundle bundle=new Bundle();
                                        bundle.putStringArrayList("mlistPic",list);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }else{
                                        if (typeId == 0) {
                                            intent = new Intent(mContext, WebViewV2Activity.class);
                                            intent.putExtra("url", InterfaceUrlConstants.GETARTICLEINFO + wuwuUgcInfo.id);
                                            mContext.startActivity(intent);
                                        } else {
                                            intent = new Intent(mContext, UserInfoActivity.class);
                                            intent.putExtra("uid", wuwuUgcInfo.getUid());
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                                break;

                            case R.id.good_iv:
                            case R.id.good_iv_layout:
                                // An already liked post only shows a toast and sets the liked icon
                                // again; this break leaves the switch, so no request is sent.
                                if(wuwuUgcInfo.isLike()){
                                        ToastUtil.showTextToast(mContext, "已赞");
                                        holder.good_iv.setImageResource(R.drawable.icon_good_have_zan);
                                        break;
                                }
                                // On success the item is marked liked and its count goes up by
                                // one, for example from 12 to 13. The captured holder's count text
                                // and icon are then updated directly, without a rebind. Failure
                                // leaves both the item and the row unchanged.
                                RequestApiData.wuwuLike(wuwuUgcInfo.getId(), new DisposeDataListener<GetIsOrSuccessResponse>() {
                                    @Override
                                    public void onFailure(Object reasonObj) {

                                    }

                                    @Override
                                    public void onSuccess(GetIsOrSuccessResponse responseObj) {
                                        ToastUtil.showTextToast(mContext, "赞+1");
                                        wuwuUgcInfo.setLike(true);
                                        wuwuUgcInfo.goodCount+=1;
                                        holder.good_tv.setText(wuwuUgcInfo.goodCount+"");
                                        holder.good_iv.setImageResource(R.drawable.icon_good_have_zan);
                                    }
                                });
                                break;
                        }
                    }
                };
                // The listeners are replaced on each bind, so taps on a recycled row act on the
                // item it now shows.
                holder.icon_iv.setOnClickListener(o);
                holder.one_iv.setOnClickListener(o);
                holder.comment_iv.setOnClickListener(o);
                holder.good_iv.setOnClickListener(o);
                holder.first_top_layout.setOnClickListener(o);
                holder.layoutMessage.setOnClickListener(o);
                holder.layoutZan.setOnClickListener(o);
                holder.main_rl.setOnClickListener(o);


            }
            break;
            case 1:{
                final WuwuVideoViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.wuwu_video_item, null);
                    holder = new WuwuVideoViewHolder();
                    holder.jzvdStd = (JzvdStd) view.findViewById(R.id.wuwu_video_jzvdstd);
                    holder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
                    holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                    holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                    holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
                    holder.good_tv = (TextView) view.findViewById(R.id.good_tv);
                    holder.comment_tv = (TextView) view.findViewById(R.id.comment_tv);
                    holder.main_rl = (LinearLayout) view.findViewById(R.id.main_rl);
                    holder.video_ll = (LinearLayout) view.findViewById(R.id.video_ll);
                    view.setTag(holder);
                } else {
                    holder = (WuwuVideoViewHolder) view.getTag();
                }
                JzvdStd jzvdStd = holder.jzvdStd;

                // This is a static field of the player class, so setting it affects every JzvdStd
                // instance, not only this row's player.
                JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
                holder.nickname_tv.setText(wuwuUgcInfo.nickName);
                holder.good_tv.setText(wuwuUgcInfo.goodCount + "");
                holder.comment_tv.setText(wuwuUgcInfo.commentCount + "");
                // Video rows parse both content and title as HTML, while the picture row parses
                // only the content.
                if (StringUtils.isEmpty(wuwuUgcInfo.getContent())) {
                    holder.content_tv.setVisibility(View.GONE);
                } else {
                    holder.content_tv.setVisibility(View.VISIBLE);
                    holder.content_tv.setText(Html.fromHtml(wuwuUgcInfo.getContent()));
                }
                if (StringUtils.isEmpty(wuwuUgcInfo.getTitle())) {
                    holder.title_tv.setVisibility(View.GONE);
                } else {
                    holder.title_tv.setVisibility(View.VISIBLE);
                    holder.title_tv.setText(Html.fromHtml(wuwuUgcInfo.getTitle()));
                }
                GlideUtils.loadRoundImageView(mContext, wuwuUgcInfo.iconUrl, holder.icon_iv);
                // The player is set up in list-window mode with the video URL and title. Its
                // poster frame is taken from the first image, so video items need at least one
                // entry in imgs.
                jzvdStd.setUp(wuwuUgcInfo.getVideo(), wuwuUgcInfo.getTitle(), JzvdStd.SCREEN_WINDOW_LIST);
                GlideUtils.loadImageView(mContext, wuwuUgcInfo.imgs.get(0), jzvdStd.thumbImageView);
                jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ViewGroup.LayoutParams layoutParams = holder.video_ll.getLayoutParams();
                float height = wuwuUgcInfo.getHeight();
                float width = wuwuUgcInfo.getWidth();
                // scale the video height to the screen width, capped at 350dp
                int videoHight = (int) (height / width * mWidth);

                // If dip2px turns 350dp into 1050 px, the 607 px above is kept, while a 1500 px
                // result would be cut to 1050.
                layoutParams.height = videoHight > DensityUtil.dip2px(mContext, 350) ? DensityUtil.dip2px(mContext, 350) : videoHight;
                holder.video_ll.setLayoutParams(layoutParams);

                // Taps on the video row's title, content or background always open the article
                // page, whatever the typeId is; the Intent field is overwritten on each click.
                View.OnClickListener o = new View.OnClickListener() {
                    Intent intent;
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(mContext, WebViewV2Activity.class);
                        intent.putExtra("url", InterfaceUrlConstants.GETARTICLEINFO + wuwuUgcInfo.id);
                        mContext.startActivity(intent);
                    }

                };
                holder.title_tv.setOnClickListener(o);
                holder.content_tv.setOnClickListener(o);
                holder.main_rl.setOnClickListener(o);

            }
            break;
            default:break;

        }

        return view;
    }

    private void getLureConcern(Context context, WuwuUgcInfo wuwuUgcInfo, final Button btn) {

    }


    private class WuwuAdViewHolder{
        ImageView icon_iv;
        TextView nickname_tv;
        TextView content_tv;
        RelativeLayout main_rl;
        ImageView one_iv;
    }

    /**
     * Holder for the picture-and-text row, filled once at inflation; its like count and icon are
     * also written later by the like request's success callback.
     */
    private class WuwuViewHolder{
        ImageView icon_iv;
        TextView nickname_tv;
        TextView age;
        TextView city;
        TextView title_tv;
        TextView content_tv;
        GridView imgs_hs;
        ListView comment_ll;
        RelativeLayout main_rl;
        TextView good_tv;
        TextView comment_tv;
        RelativeLayout comment_rl;
        ImageView one_iv;
        RelativeLayout layout;
        ImageView share_lv;
        RelativeLayout layoutShare;
        RelativeLayout layoutZan;
        RelativeLayout layoutMessage;


        TextView play_btn;
        ImageView comment_iv;
        ImageView good_iv;
        LinearLayout first_top_layout;



    }

    /**
     * Holder for the video row, filled once when wuwu_video_item is inflated and reused through
     * the row's tag.
     */
    private class WuwuVideoViewHolder{
        JzvdStd jzvdStd;
        ImageView icon_iv;
        TextView nickname_tv;
        TextView content_tv;
        TextView title_tv;
        LinearLayout main_rl;
        TextView good_tv;
        TextView comment_tv;
        LinearLayout video_ll;
        ImageView share_lv;
        ImageView comment_iv;
        ImageView good_iv;
    }
}
