/*
 * Ringing screen for an incoming video call. onCreate loads the caller's profile from the
 * remoteUid extra, starts the ring and arms a 30-second timeout that toasts and closes. Either
 * accept button sends a call request, and its integer reply picks a toast, a dialog or a camera
 * and microphone request; once granted, ConnectActivity starts. Rejecting, the timeout, an
 * invite-cancel broadcast and some replies close the screen, and destroy_2 then stops the ring and
 * wave and leaves the Agora channel unless accept was tapped.
 */
package melvirio.com.zrp.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.receiver.InviteCancelBroadcastReceiver;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.util.AgoraUtil;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.NumberUtil;
import melvirio.com.zrp.util.RingUtil;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;
import melvirio.com.zrp.view.WaveView;

import io.agora.AgoraAPIOnlySignal;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AcceptActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private final String TAG = AcceptActivity.class.getName();
    private Context mContext;
    private LinearLayout llAccept;//接受,拒绝按钮
    private RelativeLayout llReject;
    private WaveView mWaveView;//水波
    private TextView tvNickname;//昵称
    private CircleImageView imageView12_no_open,accetpt_cicle,civPhotoUrl;//图像
    private RelativeLayout ll_no_open;
    /**
     * Passed to ConnectActivity; only the no-open button sets it to 0, and nothing sets it back to
     * 1.
     */
    private int isOpenMySelf = 1;//0不开启  1开启
    /**
     * Raw type extra, parsed by NumberUtil.parseInt with 1 as the default argument for
     * MemberDialog and -1 for ConnectActivity.
     */
    private String type;
    public long remoteUid;
    AgoraAPIOnlySignal agoraAPIOnlySignal;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set in each onCreate, so it holds the most recently created instance.
     */
    private static AcceptActivity instance;
    /**
     * Lets destroy_2 run its teardown once, although onPause (when finishing) and onDestroy both
     * call it.
     */
    private boolean isDestroyed = false;
    /**
     * Set as soon as either accept button is tapped; teardown then skips leaving the Agora
     * channel.
     */
    private boolean isAccept = false;
    Handler handler = new Handler();
    /**
     * Posted with a 30000 ms delay in initData and removed in destroy_2, so it fires only if the
     * screen is still up after 30 seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showTextToast(AcceptActivity.this, "对方已挂断");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept);
        instance = this;
        initView();
        initData();
    }

    public static AcceptActivity getInstance() {
        return instance;
    }

    protected void initView() {
        mContext = this;
        imageView12_no_open = (CircleImageView) findViewById(R.id.imageView12_no_open);
        accetpt_cicle = (CircleImageView) findViewById(R.id.accetpt_cicle);
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        llAccept = (LinearLayout) findViewById(R.id.ll_accept);
        llReject = (RelativeLayout) findViewById(R.id.ll_reject);
        civPhotoUrl = (CircleImageView) findViewById(R.id.civ_photo);
        ll_no_open = (RelativeLayout) findViewById(R.id.ll_no_open);
    }

    private void getRemoteUser() {
        // The extra is a String; parseLong gets -1 as its default argument, and the field is set
        // before the request, so clicks can use it even if the profile request fails.
        remoteUid = NumberUtil.parseLong(getIntent().getStringExtra("remoteUid"), -1);
        RequestApiData.getUser(remoteUid, new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse getUserResponse) {
                // A null response or null data keeps the layout's nickname and photo and leaves
                // the wave still.
                if (getUserResponse==null||getUserResponse.getData() == null){
                    return;
                }
                tvNickname.setText(getUserResponse.getData().getNickname());
                if (!StringUtils.isEmpty(getUserResponse.getData().getIcon())){
                    GlideUtils.loadImageView(AcceptActivity.this,getUserResponse.getData().getIcon(),civPhotoUrl);
                }
                startWaverw();
            }

            @Override
            public void onFailure(Object obj) {

            }
        });
    }

    protected void initData() {
        // Gets the Agora signalling instance with the app id that getStringMetaData reads under
        // AGORA_APP_ID.
        agoraAPIOnlySignal = AgoraAPIOnlySignal.getInstance(MeApplication.getApplication(), MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"));
        type = getIntent().getStringExtra("type");
        // Built here but registered in onResume and unregistered in onPause, so it listens only
        // while the screen is in the foreground.
        broadcastReceiver = new InviteCancelBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                if (intent.getAction().equals("com.wilddog.conversation.inviteCancel")) {
                    finish();
                }
            }
        };
        llAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scale animation plays at once, not after the server replies.
                getIsConnect(1, remoteUid, 1);
                animationBigSmall(accetpt_cicle);
            }
        });

        llReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends type 3 and closes without waiting for the reply.
                inject(3, remoteUid);
                finish();
            }
        });

        ll_no_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenMySelf = 0;
                getIsConnect(1, remoteUid, 1);
                animationBigSmall(imageView12_no_open);
            }
        });

        startRing();//开启铃声
        getRemoteUser();//获取接通v视频用户
        // Starts the 30-second timeout for an unanswered call.
        handler.postDelayed(runnable,30000);
    }


    private void startWaverw() {
        // Each ring grows from radius 120 to 500 over 5000 ms.
        mWaveView.setDuration(5000);//扩散时长单位毫秒
        mWaveView.setInitialRadius(120);//起始大小
        mWaveView.setMaxRadius(500);//最大扩散大小
        mWaveView.setStyle(Paint.Style.FILL);//风格
        mWaveView.setColor(Color.parseColor("#ff5f7c"));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing if onPause already ran the teardown while finishing.
        destroy_2();
    }

    private void startRing() {
        RingUtil.paly(false, MeApplication.getApplication().getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.wilddog.conversation.inviteCancel");
        // Registered on every resume to match the unregister in every onPause.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void getIsConnect(int type, long remoteUid, int call) {
        isAccept = true;
        // Sends call type 2 for this caller; the integer in the reply chooses the branch.
        RequestApiData.call(remoteUid, 2, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse integerResponse) {
                if (integerResponse != null) {
                    // Codes: 0 and 4 toast that the other side is busy, 1 asks for permissions
                    // with request code 0, 2 opens the member dialog, 3 the recharge dialog, 5
                    // toasts and closes, 6 toasts that the other side is offline; any other value
                    // or a null response does nothing.
                    if (integerResponse.getData() == 0) {
                        ToastUtil.showTextToast(mContext, "对方正在通话");
                    }else if (integerResponse.getData() == 1) {
                        // A grant reaches onPermissionsGranted; a permanent denial reaches the
                        // settings dialog in onPermissionsDenied.
                        EasyPermissions.requestPermissions(AcceptActivity.this, getString(R.string.permission_camera),
                                0, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    }else if (integerResponse.getData() == 2) {
                        showMemberDialog(integerResponse.getData());
                    }else if (integerResponse.getData() == 3) {
                        showDialog();
                    }else if (integerResponse.getData() == 4) {
                        ToastUtil.showTextToast(mContext, "对方正在通话中");
                    } else if (integerResponse.getData() == 5){
                        ToastUtil.showTextToast(mContext, "对方挂断");
                        finish();
                    }else if (integerResponse.getData() == 6){
                        ToastUtil.showTextToast(mContext, "对方不在线");
                    }
                }
            }

            @Override
            public void onFailure(Object obj) {
                // A failed request is treated as the caller having hung up.
                ToastUtil.showTextToast(mContext, "对方已挂断");
                finish();
            }
        });
    }

    private void inject(int type, long remoteUid) {
        // Both outcomes close the screen, so a failed request still lets the user leave.
        RequestApiData.call(remoteUid, type, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse integerResponse) {
                finish();
            }

            @Override
            public void onFailure(Object obj) {
                finish();
            }
        });

        // Leaves the Agora channel at once, before the reply to the request arrives.
        AgoraUtil.leaveChannel(null, remoteUid);
    }

    private void animationBigSmall(CircleImageView imAvatorJinbi) {
        // Scales X and Y from 0 to 1.1 around the view's centre (pivot 0.5 of itself) over 500 ms,
        // played once.
        ScaleAnimation mScaleAnimation1 = new ScaleAnimation(0.0f,1.1f,0.0f,1.1f
                ,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        mScaleAnimation1.setDuration(500);
        mScaleAnimation1.setRepeatCount(0);
        imAvatorJinbi.setAnimation(mScaleAnimation1);
        mScaleAnimation1.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
        // When finishing, teardown runs here, so the ring and wave stop without waiting for
        // onDestroy.
        if (isFinishing()) {
            destroy_2();
        }
    }

    private void destroy_2() {
        // Second and later calls return here, so RingUtil.stop and leaveChannel run at most once
        // per instance.
        if (isDestroyed) {
            return;
        }
        if (RingUtil.isRing) {
            RingUtil.stop();
        }
        if (mWaveView != null) {
            mWaveView.stop();
        }
        if (!isAccept) {
            AgoraUtil.leaveChannel(null, remoteUid);
        }
        // Cancels the pending timeout, so it cannot toast or call finish after teardown.
        handler.removeCallbacks(runnable);
        isDestroyed = true;
    }

    private void showDialog() {
        //充值弹框
        DiamoundRechargeDialog diamoundRechargeDialog = new DiamoundRechargeDialog(this);
        diamoundRechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diamoundRechargeDialog.show();
    }

    private void showMemberDialog(int memberType) {
        // memberType is the reply code, which getIsConnect passes only as 2.
        int memberId = NumberUtil.parseInt(type, 1);
        MemberDialog memberDialog = new MemberDialog(mContext, memberId, memberType);
        memberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        memberDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is swallowed, so only the paths that call finish close the screen.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }


    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Shown when the rationale is declined; the request is not repeated.
        ToastUtil.showTextToast(this, "只有开启摄像头和麦克风权限才可以视频聊");
    }

    //请求权限成功
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Intent intent = new Intent(mContext, ConnectActivity.class);
        // The caller id goes under the lowercase key remoteuid as a long, next to the parsed type
        // and the video flag.
        intent.putExtra("type", NumberUtil.parseInt(type, -1));
        intent.putExtra("isOpenMySelf", isOpenMySelf);
        intent.putExtra("isInvite", false);
        intent.putExtra("remoteuid", remoteUid);
        mContext.startActivity(intent);
        // isAccept is already true here, so the teardown that finish leads to keeps the Agora
        // channel.
        finish();
    }

    //请求权限失败
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A plain denial leaves the screen ringing, so the user can tap accept again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
