/*
 * Shows a small wrap-content popup in which a heart image bobs up and down above a shadow that
 * pulses in size. The constructor inflates the layout, sets up the window and starts both
 * animations right away, so they are already running when the popup is shown. Each animation
 * repeats forever, reversing every 1000 ms.
 */
package melvirio.com.zrp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import melvirio.com.zrp.R;

public class HeartJumpDialog extends PopupWindow {
    private Context mContext;
    private View mMenuView;
    private ImageView imageViewHeart, imageViewShadw;
    private AnimationDrawable animationDrawable;
    public HeartJumpDialog(Context context){
        super(context);
        this.mContext = context;
        mMenuView = LayoutInflater.from(mContext).inflate(R.layout.dialog_heart_jump, null);
        init();
        runBaoxiang();
    }

    private void init() {
        imageViewHeart = mMenuView.findViewById(R.id.top_heart_pic);
        imageViewShadw = mMenuView.findViewById(R.id.heart_pic_bottom);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.voice_video_animation);
        this.setBackgroundDrawable(new ColorDrawable());
    }

    private void runBaoxiang(){
        // Moves the heart from 0 to 30 pixels down on the Y axis over one second. REVERSE makes it
        // travel down and then back up, so one full bounce takes two seconds.
        TranslateAnimation animation = new TranslateAnimation(0.0f,0.0f,0.0f,30.0f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        imageViewHeart.setAnimation(animation);
        animation.start();
        // Scales the shadow between 80% and 100% around its own centre, using pivots of 0.5
        // relative to itself. It has the same duration and repeat mode as the heart and starts
        // right after it, so the shadow grows as the heart falls and shrinks as it rises.
        ScaleAnimation shadowAnimation = new ScaleAnimation(0.8f,1f,0.8f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        shadowAnimation.setDuration(1000);
        shadowAnimation.setRepeatCount(Animation.INFINITE);
        shadowAnimation.setRepeatMode(Animation.REVERSE);
        imageViewShadw.setAnimation(shadowAnimation);
        shadowAnimation.start();
    }




}
