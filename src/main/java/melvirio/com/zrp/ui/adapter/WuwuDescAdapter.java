/*
 * Renders one post (WuwuUgcInfo) as the only row of a list, showing author name, age, avatar,
 * time, title and HTML content, then a single image, an image grid or an inline video player.
 * getView picks the media in two passes: images first by their count, then a non-empty video URL
 * hides both image views and shows the player sized to the video's aspect ratio. Grid taps are
 * handled by WuwuImageAdapter, single-image taps by a listener here that may open
 * BrosweImageActivity, and the Activity passed in supplies the fade transition. The post's sex and
 * belifted values choose an icon and whether liaoliao_btn is enabled.
 */
package melvirio.com.zrp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.WuwuUgcInfo;
import melvirio.com.zrp.ui.activity.BrosweImageActivity;
import melvirio.com.zrp.util.DensityUtil;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ScreenUtils;
import melvirio.com.zrp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WuwuDescAdapter extends BaseAdapter {
    Context mContext;

    WuwuUgcInfo wuwuUgcInfo;

    User mUser;

    private Activity activity;


    public WuwuDescAdapter(Context context, WuwuUgcInfo wuwuUgcInfoNow, User user, Activity activity) {
        wuwuUgcInfo = wuwuUgcInfoNow;
        mContext = context;
        mUser = user;
        this.activity = activity;
    }

    @Override
    public Object getItem(int i) {
        // Every position maps to the same post, matching the fixed count of one returned by
        // getCount.
        return wuwuUgcInfo;
    }

    @Override
    public long getItemId(int i) {
        // The row id is the post's own id.
        return wuwuUgcInfo.getId();
    }

    @Override

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;


        // Only the first bind inflates wuwudesc_item_1 and resolves its views; a recycled view
        // reuses the holder from its tag.
        if (view == null) {


            view = LayoutInflater.from(mContext).inflate(R.layout.wuwudesc_item_1, null);
            viewHolder = new ViewHolder();
            viewHolder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
            viewHolder.age = (TextView) view.findViewById(R.id.age);
            viewHolder.content_tv = (TextView) view.findViewById(R.id.content_tv);
            viewHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            viewHolder.ad_iv = (ImageView) view.findViewById(R.id.ad_iv);
            viewHolder.imgs_gv = (GridView) view.findViewById(R.id.imgs_gv);
            viewHolder.one_iv = (ImageView) view.findViewById(R.id.one_iv);
            viewHolder.liaoliao_btn = (Button) view.findViewById(R.id.liaoliao_btn);
            viewHolder.sex_girl_boy =  view.findViewById(R.id.sex_girl_boy);
            viewHolder.sendTime_tv = (TextView) view.findViewById(R.id.send_time);
            viewHolder.main_ll = (LinearLayout) view.findViewById(R.id.main_ll);
            viewHolder.jzvdStd = (JzvdStd) view.findViewById(R.id.video_jzvdstd);
            viewHolder.layout_lv_one = view.findViewById(R.id.layout_lv_one);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.nickname_tv.setText(wuwuUgcInfo.nickName );
        viewHolder.age.setText(wuwuUgcInfo.age+"岁");
        viewHolder.content_tv.setText(Html.fromHtml(wuwuUgcInfo.content));
        viewHolder.sendTime_tv.setText(wuwuUgcInfo.addTime);


        GlideUtils.loadRoundImageView(mContext, wuwuUgcInfo.iconUrl, viewHolder.icon_iv);

        // Layout by image count: none hides both views, exactly one loads into one_iv, two or more
        // feed a new WuwuImageAdapter to the grid, so three URLs give a three-cell grid; a fresh
        // adapter is built on each bind.
        if (wuwuUgcInfo.getImgs() != null && wuwuUgcInfo.getImgs().size() > 0) {

            if (wuwuUgcInfo.getImgs().size() == 1) {
                viewHolder.one_iv.setVisibility(View.VISIBLE);
                viewHolder.imgs_gv.setVisibility(View.GONE);
                GlideUtils.loadImageView(mContext, wuwuUgcInfo.getImgs().get(0), viewHolder.one_iv);
            } else {
                viewHolder.one_iv.setVisibility(View.GONE);
                viewHolder.imgs_gv.setVisibility(View.VISIBLE);
                WuwuImageAdapter wuwuImageAdapter = new WuwuImageAdapter(mContext, wuwuUgcInfo.imgs,activity);
                viewHolder.imgs_gv.setAdapter(wuwuImageAdapter);
            }
        } else {
            viewHolder.imgs_gv.setVisibility(View.GONE);
            viewHolder.one_iv.setVisibility(View.GONE);
        }

        // A non-empty video URL overrides the image choice above, hiding one_iv and the grid
        // whatever the image count.
        if (!StringUtils.isEmpty(wuwuUgcInfo.video)) {
            viewHolder.imgs_gv.setVisibility(View.GONE);
            viewHolder.one_iv.setVisibility(View.GONE);
            viewHolder.jzvdStd.setVisibility(View.VISIBLE);

            // This is a static field on JzvdStd, so the value is shared by every player instance;
            // it is set before setUp and startVideo run.
            JzvdStd.WIFI_TIP_DIALOG_SHOWED = true;
            viewHolder.jzvdStd.setUp(wuwuUgcInfo.getVideo(), wuwuUgcInfo.getTitle(), JzvdStd.SCREEN_WINDOW_LIST);
            // The thumbnail comes from the first image URL, so a post with a video needs a
            // non-empty imgs list for get(0) to succeed.
            GlideUtils.loadImageView(mContext, wuwuUgcInfo.imgs.get(0), viewHolder.jzvdStd.thumbImageView);
            viewHolder.jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Scale the player height to the video's aspect ratio, capped at 450dp
            ViewGroup.LayoutParams params = viewHolder.layout_lv_one.getLayoutParams();
            // Height is video height over width times the screen width in pixels, e.g. 720 / 1280
            // × 1080 = 607.5, cast to 607; a zero width makes the float division infinite, the int
            // cast gives Integer.MAX_VALUE and the cap below brings it to the 450dp value, while
            // zero over zero is NaN and casts to 0.
            int videoHight = (int) ((float) wuwuUgcInfo.getHeight() / (float) wuwuUgcInfo.getWidth() * ScreenUtils.getScreenWidth(mContext));
            if (videoHight > DensityUtil.dip2px(mContext, 450f)) {
                videoHight = DensityUtil.dip2px(mContext, 450f);
            }
            params.height = videoHight;
            viewHolder.layout_lv_one.setLayoutParams(params);

            // Playback starts as soon as the row binds, without a tap.
            viewHolder.jzvdStd.startVideo();


        }

        // The listener is attached on every bind but acts only when the post has no video; it
        // copies the first image URL into a one-element list, which is what BrosweImageActivity
        // receives under "mlistPic".
        viewHolder.one_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtils.isEmpty(wuwuUgcInfo.video)) {

                    List<String> image_url=new ArrayList<>() ;

                    image_url.add(wuwuUgcInfo.imgs.get(0));
                    // Only a URL ending in the literal "?type=2" launches the browser activity;
                    // other URLs skip the launch but still reach the transition call below.
                    if (image_url.get(0).endsWith("?type=2")) {
                        Intent intent = new Intent(mContext, BrosweImageActivity.class);
                        Bundle b = new Bundle();
                        b.putStringArrayList("mlistPic", (ArrayList<String>) image_url);
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }
                    activity.overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            }
        });


        // Title and content collapse when empty; the content text was already set from HTML above,
        // so only its visibility is decided here.
        if (!StringUtils.isEmpty(wuwuUgcInfo.title)) {
            viewHolder.title_tv.setVisibility(View.VISIBLE);
            viewHolder.title_tv.setText(wuwuUgcInfo.title);
        } else {
            viewHolder.title_tv.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(wuwuUgcInfo.content)) {
            viewHolder.content_tv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.content_tv.setVisibility(View.GONE);
        }


        // A belifted value of 0 leaves the button enabled; any other value disables it and swaps
        // in the btn_shape_desc_unable background.
        if (wuwuUgcInfo.getBelifted() == 0) {
            viewHolder.liaoliao_btn.setEnabled(true);
        } else {
            viewHolder.liaoliao_btn.setEnabled(false);
            viewHolder.liaoliao_btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_shape_desc_unable));
        }

        // Sex 0 picks icon_boy_lv; every other value picks icon_girl_t.
        if (wuwuUgcInfo.getSex() == 0) {
            viewHolder.sex_girl_boy.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_boy_lv));
        } else {
            viewHolder.sex_girl_boy.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_girl_t));
        }

        return view;
    }


    @Override
    public int getCount() {
        // Exactly one row, holding the post.
        return 1;
    }

    /**
     * Holds the view references resolved once per inflated row, so rebinding needs no findViewById
     * calls.
     */
    public class ViewHolder {


        TextView nickname_tv;
        TextView sendTime_tv;
        TextView age;
        TextView content_tv;
        TextView title_tv;
        ImageView icon_iv;
        ImageView ad_iv;
        GridView imgs_gv;
        ImageView one_iv;
        Button liaoliao_btn;
        ImageView sex_girl_boy;

        LinearLayout main_ll;

        JzvdStd jzvdStd;

        RelativeLayout layout_lv_one;
    }
}
