/*
 * Outgoing video-call screen that shows the callee and rings while an invite is sent. onCreate
 * loads the callee from the intent, shows their nickname and icon, asks the server for fresher
 * profile data, and requests camera and microphone access. The ring starts only when both
 * permissions are granted. The server is then asked which uid to invite, and the invite goes out
 * through AgoraUtil. Hang-up or the back key leaves the invite by the current remoteid. A static
 * instance points at the live screen until destroy_2 clears it.
 */
package melvirio.com.zrp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.LongResponse;
import melvirio.com.zrp.util.AgoraUtil;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.NumberUtil;
import melvirio.com.zrp.util.RingUtil;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CallingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private LinearLayout llHungup;
    private CircleImageView civPhotoUrl;
    private TextView tvHungup;
    private TextView tvCallNickName;//被呼叫的人的昵称
    private static final String TAG = CallingActivity.class.getName();
    private Context mcontext;
    private String remoteid;
    private RelativeLayout llCalled;
    /**
     * Set in onCreate and cleared in destroy_2, so other code can reach the live calling screen or
     * see null once it is finishing.
     */
    public static CallingActivity instance;
    private User otheruser;

    public static CallingActivity getInstance() {
        return instance;
    }

    /**
     * Call type from the intent's "type" extra, passed unchanged to channelInvite; -1 when absent.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.act_calling);
        initView();
        // Request code 0; the result comes back through onRequestPermissionsResult, which forwards
        // to EasyPermissions and on to the granted/denied callbacks below.
        EasyPermissions.requestPermissions(this,
                getString(R.string.permission_camera),
                0, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void startRing() {
        RingUtil.paly(true, mcontext);
    }

    private void stop() {
        // Only stops the ringtone if RingUtil reports it is ringing.
        if (RingUtil.isRing)
            RingUtil.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy_2 may already have run from onPause; its flag makes this second call a no-op.
        destroy_2();
    }

    protected void initView() {
        mcontext = this;
        // The "otheruser" extra must be present, since its id gives the default for "recuid"
        // below.
        otheruser = (User) getIntent().getSerializableExtra("otheruser");
        type = getIntent().getIntExtra("type", -1);
        // A missing "recuid" becomes the other user's id. remoteid is kept as a string and parsed with a default
        // of 0 at each use.
        remoteid = String.valueOf(getIntent().getIntExtra("recuid", (int) otheruser.getId()));
        llHungup = (LinearLayout) findViewById(R.id.ll_reject);
        tvHungup = (TextView) findViewById(R.id.tv_hungup);
        civPhotoUrl = (CircleImageView) findViewById(R.id.civ_photo);
        tvCallNickName = (TextView) findViewById(R.id.tv_call_nickname);
        tvCallNickName.setText(otheruser.getNickname());
        if (!StringUtils.isEmpty(otheruser.getIcon())) {
            GlideUtils.loadImageView(this, otheruser.getIcon(), civPhotoUrl);
        } else {
            civPhotoUrl.setBackgroundResource(R.drawable.man_default);
        }

        tvHungup.setText("取消");
        llCalled = (RelativeLayout) findViewById(R.id.ll_call);
        llHungup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up leaves the invite, silences the ring and closes the screen; the invite
                // callbacks in initData then see isFinishing() and send nothing.
                AgoraUtil.channelInviteLeave(NumberUtil.parseLong(remoteid, 0));
                stop();
                finish();
            }
        });

        // Refreshes the name and icon from the server; on failure or empty data the values from
        // the intent stay on screen.
        RequestApiData.getUser(NumberUtil.parseLong(remoteid, 0), new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse response) {
                if (response.getData() != null) {
                    tvCallNickName.setText(response.getData().getNickname());
                    // An empty server icon keeps whatever image is already shown instead of
                    // switching to the default.
                    if (!StringUtils.isEmpty(response.getData().getIcon())) {
                        GlideUtils.loadImageView(CallingActivity.this, response.getData()
                                .getIcon(), civPhotoUrl);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    protected void initData() {
        // Runs only after both permissions are granted, so the ring and invite never start without
        // camera and microphone access.
        startRing();
        RequestApiData.getVideoRemoteUid(remoteid, new DisposeDataListener<LongResponse>() {
            @Override
            public void onSuccess(LongResponse res) {
                // A hang-up or back while the lookup ran has cancelled the call: no invite then.
                if (isFinishing()) return;
                // When the server returns a different uid, remoteid is replaced, so a later
                // hang-up or back press leaves the invite for the matched user, not the original
                // one.
                if (NumberUtil.parseLong(remoteid, 0) != res.getData()) {
                    remoteid = res.getData() + "";
                    ToastUtil.showTextToast(CallingActivity.this, "当前用户不方便接听，已为您匹配同样优秀的Ta来陪您");
                }
                AgoraUtil.channelInvite(CallingActivity.this, NumberUtil.parseLong(remoteid, 0), type);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // If the lookup fails, the invite still goes to the original id, unless the call
                // was cancelled meanwhile.
                if (isFinishing()) return;
                AgoraUtil.channelInvite(CallingActivity.this, NumberUtil.parseLong(remoteid, 0), type);
            }
        });
    }


    private void toJudge() {
        Intent intent = new Intent(mcontext, JudegActivity.class);
        intent.putExtra("otherId", Integer.valueOf(remoteid));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, cleanup runs here so the ring stops and instance clears
        // before onDestroy arrives.
        if (isFinishing()) {
            destroy_2();
        }
    }

    /**
     * Makes destroy_2 run at most once across onPause and onDestroy.
     */
    private boolean isDestroyed = false;

    private void destroy_2() {
        if (isDestroyed) return;
        instance = null;
        stop();
        isDestroyed = true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Called with the granted part of the request; the call needs both camera and microphone.
        if (perms.contains(Manifest.permission.CAMERA) && perms.contains(Manifest.permission.RECORD_AUDIO)) {
            initData();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial opens the app-settings dialog; any other denial only leaves the call
        // without ring or invite.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key leaves the invite on release; super then handles back as usual, which
            // finishes the screen.
            AgoraUtil.channelInviteLeave(NumberUtil.parseLong(remoteid, 0));
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Shown when the user declines the rationale dialog; no invite is sent in that case.
        ToastUtil.showTextToast(this,"只有开启摄像头和麦克风权限才可以视频聊");
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }
}
