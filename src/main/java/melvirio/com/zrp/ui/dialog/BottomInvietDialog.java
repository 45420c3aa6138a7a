/*
 * Shows an incoming invitation from a remote user as a dialog anchored to the bottom of the
 * screen, fills in the caller's nickname and avatar from the server, and lets the user decline or
 * accept. init builds the views, starts a repeating avatar shake and creates a receiver. onStart
 * registers that receiver so a cancel broadcast closes the dialog. onStop stops the animation and
 * the handler loop, unregisters the receiver and stops any ringing. Decline and accept each send a
 * request, and its callback decides from an integer code whether to show a toast and dismiss.
 */
package melvirio.com.zrp.ui.dialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.RingUtil;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

public class BottomInvietDialog extends Dialog implements View.OnClickListener {

    private CircleImageView circleImageView;
    private BroadcastReceiver broadcastReceiver;
    private ImageView imageViewPic;

    /**
     * Set to true when accept is pressed, before the accept request returns.
     */
    private boolean isAccept = false;
    private Context mContext;
    private String remoteUid;
    /**
     * 	显示来电名称
     */
    private TextView nick_name;
    /**
     * Holds the most recent shake animator, which is replaced every two seconds; onStop cancels
     * whichever one is current.
     */
    ObjectAnimator objectAnimator;
    /**
     * Created in init on the thread that runs it, so the shake loop runs there; onStop clears
     * every callback posted to it.
     */
    private Handler mHandler;
    /**
     * Stored from the constructor; the accept and decline requests pass their own constant type
     * arguments, not this one.
     */
    private String type;
    /**
     * 用户接受
     */
    private Button mButtonAccpt;
    /**
     * 拒絕
     */
    private TextView inject_invite;

    /**
     * remoteUid is the caller's id as a string and must parse as an integer: onCreate and onClick
     * convert it with Integer.valueOf, which throws NumberFormatException otherwise.
     */
    public BottomInvietDialog(@NonNull Context context, String remoteUid, String type) {
        super(context, R.style.dialog_invite);
        this.mContext = context;
        this.remoteUid = remoteUid;
        this.type = type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Must run after init, because the callback writes to nick_name and circleImageView.
        getRomuser(Integer.valueOf(remoteUid));
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.bottom_layout_dialog, null);
        setContentView(rootView);
        mHandler = new Handler();
        circleImageView = rootView.findViewById(R.id.invite_pic);
        imageViewPic = rootView.findViewById(R.id.bottom_lv_pic);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_white_lvv);
        SysUtil.fastblur(mContext, bitmap, 0);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 166;//设置　Dialog　距离底部的距离
        dialogWindow.setAttributes(lp);
        // 头像每2秒晃动一次
        mHandler.post(new Runnable() {
            // Each run starts a one-second shake and posts itself again 2000 ms later, so the
            // avatar shakes for one second and rests for one second until onStop removes the
            // pending run.
            @Override
            public void run() {
                startShakeByPropertyAnim(circleImageView, 10, 1000);
                mHandler.postDelayed(this, 2000);
            }
        });

        inject_invite = rootView.findViewById(R.id.inject_invite);
        inject_invite.setOnClickListener(this);
        mButtonAccpt = rootView.findViewById(R.id.btn_accept);
        mButtonAccpt.setOnClickListener(this);
        nick_name = rootView.findViewById(R.id.nick_name);
        // The action checked here must match the one added to the filter in onStart, or the
        // dialog never closes on cancel.
        broadcastReceiver = new InviteCancelBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent.getAction().equals("com.wilddog.conversation.inviteCancel")) {
                    BottomInvietDialog.this.dismiss();
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered while the dialog shows; onStop unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wilddog.conversation.inviteCancel");
        mContext.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * A null response or null data leaves the nickname as the layout defines it, an empty icon
     * keeps the layout's avatar, and a failed request changes nothing.
     */
    private void getRomuser(long userId) {
        RequestApiData.getUser(userId, new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse getUserResponse) {
                if (getUserResponse != null && getUserResponse.getData() != null) {
                    nick_name.setText(getUserResponse.getData().getNickname());
                    if (!StringUtils.isEmpty(getUserResponse.getData().getIcon())) {
                        GlideUtils.loadImageView(mContext, getUserResponse.getData().getIcon(), circleImageView);
                    }

                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inject_invite:
                // Decline sends 1 and -1 with the caller's id; the dialog closes however the
                // request ends.
                inject(1, Integer.valueOf(remoteUid), -1);
                break;
            case R.id.btn_accept:
                // Accept sends 2 and 1 with the caller's id; whether the dialog closes depends on
                // the returned code.
                canVocieVideo(2, Integer.valueOf(remoteUid), 1);
                break;
        }
    }


    //view :需要实现动画的View
    //shakeRate:晃动系数，系数越大，晃动范围越大
    //duration:晃动时间，ms
    private void startShakeByPropertyAnim(View view, float shakeRate, long duration) {
        if (view == null) {
            return;
        }

        // Animating View.ROTATION means shakeRate is in degrees, rotating around the view's pivot.
        Property property = View.ROTATION;
        // The eleven keyframes sit at each tenth of the duration and alternate between -shakeRate
        // and +shakeRate, starting and ending at 0 so the view ends unrotated. With shakeRate 10
        // and duration 1000, the avatar swings between -10 and +10 degrees every 100 ms.
        Keyframe keyframe1 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.1f, -shakeRate);
        Keyframe keyframe3 = Keyframe.ofFloat(0.2f, shakeRate);
        Keyframe keyframe4 = Keyframe.ofFloat(0.3f, -shakeRate);
        Keyframe keyframe5 = Keyframe.ofFloat(0.4f, shakeRate);
        Keyframe keyframe6 = Keyframe.ofFloat(0.5f, -shakeRate);
        Keyframe keyframe7 = Keyframe.ofFloat(0.6f, shakeRate);
        Keyframe keyframe8 = Keyframe.ofFloat(0.7f, -shakeRate);
        Keyframe keyframe9 = Keyframe.ofFloat(0.8f, shakeRate);
        Keyframe keyframe10 = Keyframe.ofFloat(0.9f, -shakeRate);
        Keyframe keyframe11 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder holder =
                PropertyValuesHolder.ofKeyframe(property, keyframe1,
                        keyframe2,
                        keyframe3,
                        keyframe4,
                        keyframe5,
                        keyframe6,
                        keyframe7,
                        keyframe8,
                        keyframe9,
                        keyframe10,
                        keyframe11
                );
        // A new animator is created on every call, and only the latest one is kept in
        // objectAnimator.
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder);
        objectAnimator.setDuration(duration);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        objectAnimator.cancel();
        // Removing the pending run stops the handler from starting a new shake after the dialog
        // has closed.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the registration in onStart and must pass the same receiver instance.
        mContext.unregisterReceiver(broadcastReceiver);
        // Ringing is stopped only when RingUtil reports that it is active.
        if (RingUtil.isRing) {
            RingUtil.stop();
        }
    }

    private void inject(int type, int rom, int i) {
        RequestApiData.inJect(type, rom, i, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse target) {
                // Code 1 shows the "decline succeeded" toast and any other code shows the "decline
                // failed" toast; both paths dismiss the dialog.
                if (target.getData() == 1) {
                    ToastUtil.showTextToast(mContext, "拒绝成功");
                    BottomInvietDialog.this.dismiss();
                } else {
                    ToastUtil.showTextToast(mContext, "拒绝失败");
                    BottomInvietDialog.this.dismiss();
                }



            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed request still closes the dialog, so the invitation does not stay on
                // screen.
                BottomInvietDialog.this.dismiss();
            }
        });
    }

    private void canVocieVideo(int i, long uid, int type) {
        // The flag is set before the request is sent, so it stays true even if the request fails.
        isAccept = true;
        RequestApiData.videoVocieCan(i, uid, type, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse target) {
                // A null response is ignored and the dialog stays open.
                if (target != null) {
                    // Codes 0 and 4 report that the other party is busy, 2 that membership is
                    // needed, 3 that coins are insufficient, and 6 that the other party is
                    // offline. Code 1 and unknown codes do nothing here. Only code 5, the other
                    // party hung up, dismisses the dialog.
                    if (target.getData() == 0) {
                        ToastUtil.showTextToast(mContext, "对方正在通话");
                    } else if (target.getData() == 1) {

                    } else if (target.getData() == 2) {
                        ToastUtil.showTextToast(mContext, "需要会员");
                    } else if (target.getData() == 3) {
                        ToastUtil.showTextToast(mContext, "金币不足");
                    } else if (target.getData() == 4) {
                        ToastUtil.showTextToast(mContext, "对方正在通话中");
                    } else if (target.getData() == 5) {
                        ToastUtil.showTextToast(mContext, "对方挂断");
                        BottomInvietDialog.this.dismiss();
                    } else if (target.getData() == 6) {
                        ToastUtil.showTextToast(mContext, "对方不在线");
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

}
