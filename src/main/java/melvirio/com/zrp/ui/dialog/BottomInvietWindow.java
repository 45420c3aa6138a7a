/*
 * Shows an incoming-invite banner for one remote user in a system-alert window at the bottom of
 * the screen, rings, and shakes the avatar while it is visible. show() adds the view, loads the
 * user's nickname and icon from the server and registers a receiver that calls hide() on the
 * invite-cancel broadcast. The inject_invite control hides the banner and reports through
 * inject(), while accept asks the server through canVocieVideo() whether the call can go ahead.
 * hide() undoes what show() set up: it removes the view, stops the ring, cancels the shake, clears
 * the handler and unregisters the receiver. It also leaves the channel unless accept was tapped,
 * and it relies on show() having run first.
 */
package melvirio.com.zrp.ui.dialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.receiver.InviteCancelBroadcastReceiver;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.activity.ConnectActivity;
import melvirio.com.zrp.util.AgoraUtil;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.RingUtil;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

/**
 * Serves as the click listener for both buttons itself, so onClick tells them apart by view id.
 */
public class BottomInvietWindow implements
        View.OnClickListener {

    private BroadcastReceiver broadcastReceiver;
    private CircleImageView circleImageView;
    private ImageView imageViewPic;
    private TextView inject_invite;
    private Button mButtonAccpt;
    private View mView;
    private TextView nick_name;
    /**
     * Parsed with Integer.valueOf on accept, so it must be a decimal integer string or the click
     * throws NumberFormatException.
     */
    private String type;
    public final WindowManager mWindowManager;
    private Context mContext;
    private Handler mHandler;
    /**
     * Parsed with Integer.valueOf in show(), onClick and hide(), so a non-numeric uid throws
     * NumberFormatException there.
     */
    private String remoteUid;
    private WindowManager.LayoutParams mParams;
    ObjectAnimator objectAnimator;
    /**
     * Set by canVocieVideo before the server replies and never reset, so every later hide() on
     * this instance keeps the channel.
     */
    private boolean isAccept = false;
    /**
     * Guards show() and hide() so the view is added and removed once per cycle; public so callers
     * can check it.
     */
    public boolean isShowing = false;
    /**
     * Stays 1 in this class and is passed to ConnectActivity as the isOpenMySelf extra.
     */
    private int isOpenMySelf = 1;

    /**
     * Only stores the inputs; no view, handler or receiver exists until show().
     */
    public BottomInvietWindow(Context context, String remoteUid, String type) {
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mContext = context;
        this.mContext = context;
        this.remoteUid = remoteUid;
        this.type = type;
    }

    /**
     * TYPE_SYSTEM_ALERT lets the banner float over other apps and needs the overlay permission.
     * NOT_FOCUSABLE with NOT_TOUCH_MODAL sends touches outside the banner and all key input to the
     * windows underneath. The full-width banner sits 58 dp above the bottom edge.
     */
    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = SysUtil.Dp2Px(mContext, 58);
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = R.style.bottom_menu_animation;
        return params;
    }


    public void show() {
        // WindowManager rejects adding a view that is already attached, so a second show() while
        // visible must return here.
        if (isShowing) {
            return;
        }
        // The view, handler and params are built on the first show only; later shows reuse them.
        // Each show registers its own receiver below.
        if (mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.bottom_layout_dialog,
                    null);
            mHandler = new Handler();
            circleImageView = (CircleImageView) mView.findViewById(R.id.invite_pic);
            imageViewPic = (ImageView) mView.findViewById(R.id.bottom_lv_pic);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startShakeByPropertyAnim(circleImageView,10,1000);
                    mHandler.postDelayed(this, 2000);
                }
            });
            inject_invite = (TextView) mView.findViewById(R.id.inject_invite);
            inject_invite.setOnClickListener(this);
            mButtonAccpt = (Button) mView.findViewById(R.id.btn_accept);
            mButtonAccpt.setOnClickListener(this);
            nick_name = (TextView) mView.findViewById(R.id.nick_name);
            broadcastReceiver = new InviteCancelBroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent i) {
                    super.onReceive(c, i);
                    String action = i.getAction();
                    if (action.equals("com.wilddog.conversation.inviteCancel")) {
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.wilddog.conversation.inviteCancel");
            mContext.registerReceiver(broadcastReceiver, filter);
            mParams = createWindowParams();
        }
        // mParams from the first show is reused, so later shows keep the same size, position and
        // animation style.
        mWindowManager.addView(mView, mParams);
        isShowing = true;
        // The int is widened to long for getRomuser, whose reply fills the nickname and avatar
        // later on.
        getRomuser(Integer.valueOf(remoteUid));

        RingUtil.paly(false, MeApplication.getApplication().getApplicationContext());
        // Reposts itself every 2000 ms, and each run starts a 1000 ms shake, so the avatar shakes
        // for a second and rests for a second. The loop continues until hide() clears the
        // handler's queue.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startShakeByPropertyAnim(circleImageView, 10, 1000);
                mHandler.postDelayed(this, 2000);
            }
        });
        // Hides the banner when the invite-cancel broadcast arrives; hide() unregisters it. It
        // replaces the receiver in the field, so one still registered (the first show's) goes first.
        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new InviteCancelBroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                super.onReceive(c, i);
                String action = i.getAction();
                if (action.equals("com.wilddog.conversation.inviteCancel")) {
                    hide();
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.wilddog.conversation.inviteCancel");
        mContext.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Sets the nickname and loads the icon only when the response and its data are present. An
     * empty icon keeps the current image, and a failure leaves the views unchanged.
     */
    private void getRomuser(long romUid) {
        RequestApiData.getUser(romUid, new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse responseObj) {
                if (responseObj != null && responseObj.getData() != null) {
                    nick_name.setText(responseObj.getData().getNickname());
                    if (!StringUtils.isEmpty(responseObj.getData().getIcon())) {
                        GlideUtils.loadImageView(mContext, responseObj.getData().getIcon(), circleImageView);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View paramView) {
        // Decline hides at once, then reports. Accept does not hide here; the server reply in
        // canVocieVideo decides whether the banner goes.
        switch (paramView.getId()) {
            case R.id.inject_invite:
                hide();
                inject(1,Integer.valueOf(remoteUid),-1);
                break;
            case R.id.btn_accept:
               canVocieVideo(Integer.valueOf(type), Integer.valueOf(remoteUid), 1);
                break;
        }
    }

    /**
     * Builds a new animator on the view's rotation on each call. Eleven keyframes, one every tenth
     * of the duration, swing between -shakeDegrees and +shakeDegrees and start and end at 0. With
     * 10 and 1000 ms, the avatar is at -10° at 100 ms, at +10° at 200 ms and back at 0 at 1000 ms.
     */
    @SuppressWarnings("unchecked")
    private void startShakeByPropertyAnim(View view, float shakeDegrees,
                                         long duration) {
        if (view == null) {
            return;
        }
        Property property = View.ROTATION;
        Keyframe kf0 = Keyframe.ofFloat(0, 0);
        Keyframe kf1 = Keyframe.ofFloat(0.1F, -shakeDegrees);
        Keyframe kf2 = Keyframe.ofFloat(0.2F, shakeDegrees);
        Keyframe kf3 = Keyframe.ofFloat(0.3F, -shakeDegrees);
        Keyframe kf4 = Keyframe.ofFloat(0.4F, shakeDegrees);
        Keyframe kf5 = Keyframe.ofFloat(0.5F, -shakeDegrees);
        Keyframe kf6 = Keyframe.ofFloat(0.6F, shakeDegrees);
        Keyframe kf7 = Keyframe.ofFloat(0.7F, -shakeDegrees);
        Keyframe kf8 = Keyframe.ofFloat(0.8F, shakeDegrees);
        Keyframe kf9 = Keyframe.ofFloat(0.9F, -shakeDegrees);
        Keyframe kf10 = Keyframe.ofFloat(1.0F, 0);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                property, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        // The field keeps only the latest animator, which is the one hide() cancels.
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view, pvhRotation);
        objectAnimator.setDuration(duration);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);

        objectAnimator.start();
    }

    //邀请注入
    private void inject(int type,int romUid,int status) {
        AgoraUtil.leaveChannel(null,romUid);
        RequestApiData.inJect(type,romUid,status, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                if (responseObj.getData() == 1) {
                    hide();
                } else {
                    hide();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hide();
            }
        });
    }

    //判断能否通话
    private void canVocieVideo(final int type, final long romUid,final int status) {
        isAccept = true;
        RequestApiData.call( romUid, 2, new DisposeDataListener<IntegerResponse>() {

            @Override
            public void onSuccess(IntegerResponse responseObj) {
                if (responseObj != null) {
                    if (responseObj.getData() == 0) {
                        ToastUtil.showTextToast(mContext, "对方正在通话");
                    } else if (responseObj.getData() == 1) {
                        Intent intent = new Intent(mContext, ConnectActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("isOpenMySelf",isOpenMySelf);
                        intent.putExtra("isInvite", false);
                        // The long romUid, as ConnectActivity reads a long.
                        intent.putExtra("remoteuid", romUid);
                        // Starting an activity from a context that may not be an Activity needs
                        // NEW_TASK, and this overlay is not tied to an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        hide();
                    } else if (responseObj.getData() == 2) {
                        showMemberDialog();
                    }
                    else if ( responseObj.getData()== 3) {
                        showMemberDialog();
                    } else if (responseObj.getData() == 4) {
                        ToastUtil.showTextToast(mContext, "对方正在通话中");
                    }  else if (responseObj.getData() == 5) {
                        ToastUtil.showTextToast(mContext, "对方挂断");
                        hide();
                    } else if (responseObj.getData() == 6) {
                        ToastUtil.showTextToast(mContext, "对方不在线");
                    }else{
                        hide();
                    }
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                hide();
            }
        });
    }
    /**
     * Opens the recharge dialog without a title bar; the banner stays in place behind it.
     */
    private void showMemberDialog() {
        DiamoundRechargeDialog diamoundRechargeDialog = new DiamoundRechargeDialog(mContext);
        diamoundRechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diamoundRechargeDialog.show();
    }

    public void hide() {
        // Returns unless showing, so repeated calls from the receiver, the click and the server
        // callbacks do nothing after the first.
        if (!isShowing)
            return;
        if (mWindowManager != null && mView != null) {
            mWindowManager.removeView(mView);
            isShowing = false;
            if(RingUtil.isRing) {
                RingUtil.stop();
            }
        }
        // Leaves the remote user's channel only when the invite was not accepted.
        if (!isAccept) {
            AgoraUtil.leaveChannel(null, Integer.valueOf(remoteUid));
        }
        objectAnimator.cancel();
        // Clearing every queued callback stops the self-reposting shake loop.
        mHandler.removeCallbacksAndMessages(null);
        // Unregisters the receiver registered in show() and nulls the field, so the next show()
        // does not unregister it a second time.
        mContext.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        if(RingUtil.isRing) {
            RingUtil.stop();
        }
    }
}
