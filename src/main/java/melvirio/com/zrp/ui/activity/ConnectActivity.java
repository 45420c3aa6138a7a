/*
 * Runs one video call over an Agora RtcEngine. onCreate reads the intent extras, creates the
 * engine, mutes the local stream when asked, joins as caller or answerer by the isInvite extra,
 * and shows the local preview in the small view. The first decoded remote frame puts the peer in
 * the large view and starts a one-second timer. That timer updates the elapsed time and asks the
 * server to charge once per minute. The call ends through the hang-up button, the peer going
 * offline or a charge answer of 3; each path finishes the activity, and onDestroy leaves the
 * channel, stops the timer and reports the hang-up.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.receiver.JudegBroadCastReceiver;
import melvirio.com.zrp.util.AgoraUtil;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ConnectActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = ConnectActivity.class.getCanonicalName();
    /**
     * Points at the most recently created call screen. onCreate sets it, getInstance hands it
     * to other code, and onDestroy clears it if it is still this screen.
     */
    private static ConnectActivity instance;
    AgoraAPIOnlySignal agoraAPIOnlySignal;
    private LinearLayout llFlipCamera;
    private RelativeLayout llHungup;
    private TextView tvTime;
    private RtcEngine mRtcEngine;
    private CheckBox cbCamera;
    private CheckBox cbSpeaker;
    private CheckBox cbMic;
    private boolean isAudioEnable = true;
    private boolean isVideoEnable = true;
    private boolean isSpeakerOn = true;
    private AudioManager audioManager;
    private int currVolume = 0;
    Handler handler = new Handler();
    /**
     * Passed unchanged as the first argument of every per-minute charge request.
     */
    private int type = -1;
    /**
     * 0 mutes the local video stream in initData; any other value, including the -1 default,
     * leaves the stream sending.
     */
    private int isOpenMySelf = -1;
    /**
     * Null until the first remote frame arrives; onDestroy treats a non-null timer as the sign
     * that the call was connected.
     */
    private Timer timer;
    private boolean isDestroyed = false;
    /**
     * Peer id from the "remoteuid" extra, 0 if missing; used to join and leave the channel,
     * charge, send the hang-up request and send the rating broadcast.
     */
    private long remoteuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_connect);
        instance = this;
        initView();
        // isOpenMySelf is read before initData, which joins the call with it. type is read after
        // initData; it is first used by the per-minute charge, which cannot run before the remote
        // video arrives. Both values default to -1 when the extra is missing.
        isOpenMySelf = getIntent().getIntExtra("isOpenMySelf", -1);
        initData();
        type = getIntent().getIntExtra("type", -1);

    }

    public static ConnectActivity getInstance() {
        return instance;
    }

    protected void initView() {
        cbCamera = (CheckBox) findViewById(R.id.cb_camera);
        cbCamera.setChecked(isAudioEnable);
        llHungup = (RelativeLayout) findViewById(R.id.ll_reject);
        llHungup.setOnClickListener(this);
        llFlipCamera = (LinearLayout) findViewById(R.id.ll_filp_camera);
        llFlipCamera.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);

        //设置语音按钮监听
        cbCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * Reads isInvite here, so it is set before the join below chooses joinChannel or
     * joinAnswerChannel. The engine must be created before the mute, join and local preview calls,
     * which all take it.
     */
    protected void initData() {
        isInvite = getIntent().getBooleanExtra("isInvite", false);
        //初始化声网
        mRtcEngine = AgoraUtil.init(mRtcEngine, mRtcEventHandler, this);
        // 0 (answered with "关闭摄像头接听") sends no local video to the peer.
        mRtcEngine.muteLocalVideoStream(isOpenMySelf == 0);
        remoteuid = getIntent().getLongExtra("remoteuid", 0);
        if (isInvite == true) {
            AgoraUtil.joinChannel(mRtcEngine, remoteuid);
        } else {
            AgoraUtil.joinAnswerChannel(mRtcEngine, remoteuid);
        }
        AgoraUtil.setLocalVideo(mRtcEngine, this, R.id.wvv_small);
    }

    /**
     * 开始计算时间
     */
    boolean isInvite = false;
    /**
     * Seconds elapsed, changed on the Timer thread; the display reads it before the increment, so
     * the first tick shows 0.
     */
    private long conversationTime = 0;
    /**
     * Runs once a second on the Timer thread. Example: the first run at delay 0 shows 0 and sets
     * the count to 1. The sixtieth run, about 59 seconds later, shows 59, sets the count to 60 and
     * sends the first charge. After that, every further 60 runs send another charge.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String timeStr = SysUtil.secToTime((int) conversationTime);
                    tvTime.setText(timeStr);
                }
            });
            conversationTime++;
            if (conversationTime % 60 == 0) {
                //每分钟扣费一次
                Chargeback(type, remoteuid);
            }

        }
    };

    /**
     * The null check keeps the one TimerTask from being scheduled twice if the first-frame
     * callback fires again; Timer rejects a second schedule of the same task with
     * IllegalStateException.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(task, 0, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
        AgoraUtil.leaveChannel(mRtcEngine, remoteuid);
        // Only startTimer creates the timer, on the first remote frame, so this branch runs only
        // for calls that got connected; the peer id is cast to int for the "otherId" extra.
        if (timer != null) {
            timer.cancel();
            // 主叫在接通过的通话结束后评价对方
            if (isInvite) {
                sendOrderedBroadcast(new Intent(this, JudegBroadCastReceiver.class).putExtra("otherId", (int) remoteuid), null);
            }
        }
        // Runs on every destroy, whichever path ended the call, including the peer-offline and
        // low-balance paths.
        hangup();
    }


    /**
     * 声网的回调
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        // Places the peer's video in the large view and starts the call clock, so billing counts
        // from the first decoded frame rather than from the join.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, final int width, final int height, final int elapsed) {
            ConnectActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgoraUtil.setRemoteVideo(mRtcEngine, ConnectActivity.this, R.id.wvv_big, uid);
                    startTimer();
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            //当对方下线的时候取消接话，显示对方挂断，退出页面。
            ConnectActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AgoraUtil.leaveChannel(mRtcEngine, remoteuid);
                    finish();
                    ToastUtil.showTextToast(ConnectActivity.this, "对方已挂断");
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        /**
         * 当有用户关闭摄像头的时候
         * @param uid
         * @param muted
         */
        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            ConnectActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            int uid = stats.uid;

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reject:
                AgoraUtil.leaveChannel(mRtcEngine, remoteuid);
                hangup(); //挂断
                finish();
                break;
            case R.id.ll_filp_camera:
                AgoraUtil.switchCamera(mRtcEngine);
                break;
        }
    }

    //挂断
    private void hangup() {
        // Sends the hang-up request for this peer with 4 as its second argument; both outcomes are
        // ignored, so a failed request never keeps the screen open.
        RequestApiData.call(remoteuid, 4, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse response) {

            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * 授权
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }
    //每隔一段时间扣费一次
    private void Chargeback(int type, long touid) {
        // Asks the server to bill one minute of this call. Data 1 and 2 change nothing. Data 3
        // shows the low-balance toast, ends the call, after which onDestroy leaves the channel and
        // hangs up, and then opens MemberActivity. Any other value or a failed request is ignored
        // and the call continues.
        RequestApiData.chageMinute(type, touid, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse response) {
                if (response.getData() == 1) {

                } else if (response.getData() == 2) {

                } else if (response.getData() == 3) {
                    //金币不足,男士请充值
                    ToastUtil.showTextToast(ConnectActivity.this, "金币不足");
                    finish();
                    startActivity(new Intent(ConnectActivity.this,MemberActivity.class));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

}
