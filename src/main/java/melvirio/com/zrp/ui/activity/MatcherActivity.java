/*
 * Random video-match screen. Checking reLayoutMatch starts the color animation, the ringtone and
 * the heart-jump dialog, and asks the server for a partner id. getWlideId then either places a
 * call and opens CallingActivity, or unchecks the box, which runs the listener's unchecked branch
 * to reset the UI. The Agora RtcEngine is created in initView, and its local preview starts only
 * after camera and audio permissions are granted. destroy_2 stops the ring and the preview once,
 * when the activity finishes or back is pressed. colorAnim, jumpDialog and the checkbox state are
 * shared across these paths.
 */
package melvirio.com.zrp.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetDimoundResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.model.response.LongResponse;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.HeartJumpDialog;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.util.AgoraUtil;
import melvirio.com.zrp.util.RingUtil;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MatcherActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Colors are ARGB ints with full alpha; colorAnim cycles through them in this order.
     */
    private static final int PINK = 0xfff55071;
    private static final int YELLOW = 0xfffbc52f;
    private static final int GREEN = 0xff83de84;
    private static final int BLUE = 0xff6b7dfa;
    ValueAnimator colorAnim;//动画
    HeartJumpDialog jumpDialog;
    private LinearLayout back_layout_lv;
    private CheckBox reLayoutMatch;
    private CircleImageView circleImageView;
    /**
     * Initial state for reLayoutMatch; false means the screen opens without matching.
     */
    private boolean isChecked = false;
    private TextView nickName;
    private CheckBox cbCamera;
    private boolean isAudioEnable = true;
    private boolean isVideoEnable = true;
    private LinearLayout ll_contral_button, llFlipCamera;
    private int currVolume = 0;//当前的音量
    private LinearLayout layout_right_game;
    private View change_color;
    private CircleImageView center_imageview;
    /**
     * Makes destroy_2 run its teardown at most once, since both onPause (while finishing) and
     * onBackPressed call it.
     */
    private boolean isDestroyed = false;
    private ImageView btn_pic_left;
    private TextView onlinenum_tv;
    private boolean iscancel = true;
    private Context mContext;
    AgoraAPIOnlySignal agoraAPIOnlySignal;
    private AudioManager audioManager;
    private RtcEngine mRtcEngine = null;
    /**
     * Each callback used here posts its work to the UI thread with runOnUiThread. The
     * video-decoded and mute handlers post empty work.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        // 当对方离线了(也可能是闪退或者是断网)
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the remote user drops, this side leaves the channel through AgoraUtil
                    // with that uid.
                    AgoraUtil.leaveChannel(mRtcEngine, uid);
                }
            });
        }
        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        // 当对方打开或者关闭视频事件
        @Override
        public void onUserMuteVideo(final int imgId, final boolean hide) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_match_boy);
        initView();
        initData();
    }

    protected void initView() {
        mContext = this;
        center_imageview = findViewById(R.id.center_imageview);
        onlinenum_tv = findViewById(R.id.onlinenum_tv);

        back_layout_lv = findViewById(R.id.back_layout_lv);//返回键
        back_layout_lv.setOnClickListener(this);

        circleImageView = findViewById(R.id.cir_pic_icon); // 对面头像
        nickName = findViewById(R.id.text_nick_name); // 昵称
        cbCamera = (CheckBox) findViewById(R.id.cb_camera_lv);
        // The initial check is set before the listener below is attached, so it does not open
        // PeopleDispalayActivity.
        cbCamera.setChecked(isAudioEnable);
        llFlipCamera = (LinearLayout) findViewById(R.id.ll_filp_camera);
        llFlipCamera.setOnClickListener(this);

        layout_right_game = (LinearLayout) findViewById(R.id.layout_right_game);
        layout_right_game.setOnClickListener(this);

        ll_contral_button = (LinearLayout) findViewById(R.id.ll_contral_button);
        change_color = findViewById(R.id.change_color);
        // Fades the control bar in over 500 ms, played once.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_contral_button, "alpha", 0f, 255f);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.start();
        reLayoutMatch = (CheckBox) findViewById(R.id.check_button_pipei);
        //颜色变化动画实现
        colorAnim = ObjectAnimator.ofInt(change_color, "backgroundColor", PINK, YELLOW, GREEN, BLUE);
        reLayoutMatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means matching starts. getWlideId answers asynchronously, and any
                // outcome that unchecks the box lands in the else branch below, which undoes these
                // steps.
                if (isChecked) {
                    animStart(true);
                    startRing();
                    getWlideId(2);//请求视频当前匹配的人，获取他的id
                    startRing();
                    showDialog();
                    center_imageview.setBackgroundResource(R.drawable.button_colose);
                    back_layout_lv.setVisibility(View.GONE);
                    animationBigSmall();
                } else {
                    animStart(false);
                    //如果对话框还存在，就关闭了
                    if (jumpDialog.isShowing()) {
                        jumpDialog.dismiss();
                    }
                    center_imageview.setBackgroundResource(R.drawable.com_across_home);
                    back_layout_lv.setVisibility(View.VISIBLE);
                    clear();//关闭了随机聊天，信息需要清除
                    stop();//视屏匹配中断
                    animationBigSmall();//动画恢复
                }
            }
        });
        // With isChecked false the box starts unchecked. The listener fires only if this call
        // changes the current state.
        reLayoutMatch.setChecked(isChecked);
        cbCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle of the camera box, on or off, opens the sampling screen; the
                // isChecked value is not used.
                startActivity(new Intent(mContext, PeopleDispalayActivity.class));//跳转到采样页面
            }
        });
        btn_pic_left = findViewById(R.id.btn_pic_left);
        btn_pic_left.setOnClickListener(this);
        // The engine kept here is the one that setupLocalVideo and destroy_2 use later.
        mRtcEngine = AgoraUtil.init(mRtcEngine,mRtcEventHandler,this);
    }

    @SuppressWarnings("ConstantConditions")
    protected void initData() {
        // The signaling client is built from the AGORA_APP_ID entry in the application's metadata.
        agoraAPIOnlySignal = AgoraAPIOnlySignal.getInstance(MeApplication.getApplication(), MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"));
        //动态权限回调 执行开启预览和加载对方视频
        EasyPermissions.requestPermissions(this, getString(R.string.permission_camera),
                0, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        // The count stays hidden until the request succeeds, and stays hidden if it fails.
        onlinenum_tv.setVisibility(View.GONE);
        //请求网络数据，获取当前在线人数,
        RequestApiData.getOnlineNum(new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                //返回消息为数字
                String str = "当前共 <font color='#FF0000'>"+responseObj.getData()+"</font> 位同城美女帅哥速配热聊中";
                onlinenum_tv.setText(Html.fromHtml(str));
                onlinenum_tv.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the left picture button and the back row finish the activity. finish leads to
            // onPause with isFinishing true, which calls destroy_2.
            case R.id.btn_pic_left:
            case R.id.back_layout_lv:
                finish();
                break;
            case R.id.layout_right_game:
                startActivity(new Intent(mContext, PkGameRoomActivity.class));
                break;
            case R.id.ll_filp_camera:
                Intent intent = new Intent(mContext, RecordCallActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showDialog() {
        //对话框提醒，千万条信息等待匹配
        jumpDialog = new HeartJumpDialog(mContext);
        if (jumpDialog.isShowing()) {
            jumpDialog.dismiss();
        } else {
            jumpDialog.showAtLocation(llFlipCamera, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, SysUtil.Dp2Px(getApplicationContext(), 72));
        }
    }

    private void showMonthDialog(int ty, int actionConfirm) {
        // ty is the match type passed through from getWlideId and actionConfirm is 2 there; both
        // go to MemberDialog unchanged.
        MemberDialog memberDialog = new MemberDialog(mContext, ty, actionConfirm);
        memberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        memberDialog.show();
    }

    /**
     * type is carried into CallingActivity's extras or into MemberDialog; initView passes 2.
     */
    private void getWlideId(final int type) {
        //请求服务器返回匹配到的用户id
        RequestApiData.getDogVideoId(new DisposeDataListener<LongResponse>() {
            @Override
            public void onSuccess(LongResponse responseObj) {
                // The server's number is read either as a result code or as a partner id. Values
                // above 10 are taken as a user id, while 2, 3 and 0 select the member dialog, the
                // recharge dialog and the no-player toast. Any other value, such as 5, only stops
                // the ringtone.
                final long recuid = responseObj.getData();
                if (responseObj.getData() > 10) {
                    // A second request carries the partner id and 1; only a reply of 1 goes on
                    // into the call.
                    RequestApiData.call(responseObj.getData(), 1, new DisposeDataListener<IntegerResponse>() {
                        @Override
                        public void onSuccess(IntegerResponse responseObj2) {
                            if (responseObj2 != null) {//根据返回数据判断是否弹出会员对话框
                                if (responseObj2.getData() == 1) {
                                    stop();
                                    User user = new User();
                                    user.setId(recuid);//返回匹配人id，再去用id创建一个房间，然后开始聊天
                                    Intent intent = new Intent(mContext, CallingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("otheruser", user);
                                    bundle.putInt("type", type);
                                    // recuid is narrowed to int here, while the User object keeps
                                    // the full long.
                                    bundle.putInt("recuid", (int) recuid);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // After the call screen is launched, gvieUpVideo resets this
                                    // screen to idle, so it is not still matching when the user
                                    // returns.
                                    gvieUpVideo();
                                } else {
                                    // Any other reply silences the ring but leaves the checkbox,
                                    // the dialog and the animation as they are.
                                    stop();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Object reasonObj) {
                            // The animation and the center image are reset before unchecking; the
                            // unchecked branch then repeats both resets and also dismisses the
                            // dialog.
                            animStart(false);
                            center_imageview.setBackgroundResource(R.drawable.com_across_home);
                            reLayoutMatch.setChecked(false);
                            stop();
                        }
                    });
                } else if (responseObj.getData() == 2) {
                    // Unchecking first resets the match UI; the member dialog then opens over the
                    // idle screen.
                    reLayoutMatch.setChecked(false);
                    showMonthDialog(type, 2);
                    stop();
                } else if (responseObj.getData() == 3) {
                    reLayoutMatch.setChecked(false);
                    showChargeDialog();
                    stop();
                } else if (responseObj.getData() == 0) {
                    ToastUtil.showTextToast(mContext, "暂时没有随机视频玩家");
                    animStart(false);
                    center_imageview.setBackgroundResource(R.drawable.com_across_home);
                    reLayoutMatch.setChecked(false);
                    stop();
                } else {
                    stop();
                }
            }
            // If the partner request fails, unchecking ends the matching state as the listener's
            // unchecked branch does.
            @Override
            public void onFailure(Object reasonObj) {
                reLayoutMatch.setChecked(false);
            }
        });
    }

    private void showChargeDialog() {
        DiamoundRechargeDialog chargeDialog = new DiamoundRechargeDialog(mContext);
        chargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chargeDialog.show();

    }

    private void informLine() {
        // Both callbacks are empty, so the reply of getonLine, which runs on every resume, is not
        // used.
        RequestApiData.getonLine(new DisposeDataListener<GetDimoundResponse>() {
            @Override
            public void onSuccess(GetDimoundResponse responseObj) {
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    private void gvieUpVideo() {
        // Performs the same reset as unchecking. setChecked(false) also runs the listener's
        // unchecked branch, so clear and animationBigSmall run as well.
        center_imageview.setBackgroundResource(R.drawable.com_across_home);
        if (jumpDialog.isShowing()) {
            jumpDialog.dismiss();
        }
        animStart(false);
        reLayoutMatch.setChecked(false);
        stop();
    }

    private void startRing() {
        // Passing true to RingUtil.paly starts the ringtone. stop checks RingUtil.isRing, so
        // calling it while nothing rings does nothing.
        RingUtil.paly(true, mContext);
    }

    private void stop() {
        if (RingUtil.isRing) {
            RingUtil.stop();
        }
    }

    private void animStart(boolean isStart) {
        // The setup runs on every call, so both start and end see the same 3500 ms duration and
        // infinite reverse repeat.
        colorAnim.setDuration(3500);
        //ArgbEvaluator 实现了动画的间值衔接，丝般顺滑
        colorAnim.setEvaluator(new ArgbEvaluator());
        //无限循环播放
        colorAnim.setRepeatCount(Animation.INFINITE);
        //倒序播放
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        if (isStart) {
            colorAnim.start();
        } else {
            // end() jumps to the last value; the background is then replaced by the tou_ming_pic
            // drawable, so no animated color remains.
            colorAnim.end();
            change_color.clearAnimation();
            change_color.setBackgroundResource(R.drawable.tou_ming_pic);
        }
    }

    private void clear() {
        nickName.setText("");//清除昵称信息
        circleImageView.setImageResource(R.drawable.tou_ming_pic);//清除头像信息
    }

    private void animationBigSmall() {
        // Scales the center image from 0 to 1.1 times its size around its own center over 500 ms.
        // Both toggle directions use it.
        ScaleAnimation anim = new ScaleAnimation(0,1.1F,0,1.1F,Animation.RELATIVE_TO_SELF,0.5F,Animation.RELATIVE_TO_SELF,0.5F);
        anim.setDuration(500);//设置动画持续时间
        anim.setRepeatCount(0);
        center_imageview.setAnimation(anim);
        anim.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause tears down. A pause caused by another screen opening on top, such
        // as CallingActivity, leaves the ring and the preview running.
        if (this.isFinishing()) {
            destroy_2();
        }
    }

    private void destroy_2() {
        if (isDestroyed) return;
        stop();
        // The screen is leaving: the preview setupLocalVideo started lets go of the camera.
        if (mRtcEngine != null) {
            mRtcEngine.stopPreview();
        }
        isDestroyed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        informLine();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, so the later finishing onPause also calls
        // destroy_2, and isDestroyed makes that second call return at once.
        destroy_2();
    }


    private void setupLocalVideo() {
        // Binds the local camera view to video_big_mine before the preview starts. This is reached
        // only from onPermissionsGranted.
        AgoraUtil.setLocalVideo(mRtcEngine, this,R.id.video_big_mine);
        if (mRtcEngine != null) {
            mRtcEngine.startPreview();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    // 授权成功
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        setupLocalVideo();
    }
    // 授权失败
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial sends the user to the app settings dialog; a plain denial just
        // leaves the preview off.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
