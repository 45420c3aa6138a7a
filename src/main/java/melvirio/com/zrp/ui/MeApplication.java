/*
 * Process-wide object that Android creates before any screen: onCreate registers the WeChat API,
 * and the static getters give code without a Context access to the instance. The logged-in user is
 * served from the local database first and replaced by the server copy when it arrives.
 * initAgoraApi logs the user into Agora signaling, and its callback turns invite events into
 * main-thread work that shows an incoming call, starts or ends an outgoing call, or broadcasts a
 * cancel. Location runs through one LocationService created on first use.
 */
package melvirio.com.zrp.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import io.agora.AgoraAPI;
import io.agora.AgoraAPIOnlySignal;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.Commons;
import melvirio.com.zrp.common.ConfigConstant;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.db.DbUser;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.service.LocationService;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.activity.AcceptActivity;
import melvirio.com.zrp.ui.activity.CallingActivity;
import melvirio.com.zrp.ui.activity.ConnectActivity;
import melvirio.com.zrp.ui.dialog.BottomInvietWindow;
import melvirio.com.zrp.util.CommonUtil;
import melvirio.com.zrp.util.NumberUtil;
import melvirio.com.zrp.util.SwitchUtil;
import melvirio.com.zrp.util.greendao.GreenDaoManager;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

/**
 * 应用入口: 登录用户, 微信api, 定位, 声网信令
 */
public class MeApplication extends Application {

    private static MeApplication instance;
    public static IWXAPI mWxApi;
    public static long lastShowBannerAd;
    private LocationService locationService;
    /**
     * Can be set twice by one initLoginUser call: first from the database row, then from the
     * server reply.
     */
    public User currentUser;
    /**
     * Event codes passed to onInvite; a refused, failed or peer-ended invite all map to
     * INVITE_ENDED.
     */
    private static final int INVITE_RECEIVED = 0;
    private static final int INVITE_ACCEPTED = 1;
    private static final int INVITE_ENDED = 2;
    /**
     * 已登录信令的账号, 未登录为null
     */
    private String signalAccount;
    /**
     * Bound to the main looper so posted invite handling can start activities and show windows.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mWxApi = WXAPIFactory.createWXAPI(this, ConfigConstant.APPID, true);
        mWxApi.registerApp(ConfigConstant.APPID);
    }

    public static MeApplication getApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public String getVersionName() {
        return CommonUtil.getVerName(this);
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a failed package lookup.
            return 0;
        }
    }

    /**
     * 读取manifest中application的meta-data
     */
    public String getStringMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Gives null when the application has no meta-data bundle, the key is absent or the
            // lookup fails; non-string values such as numbers come back through toString().
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 初始化登录用户: 先取本地数据库, 再从服务器刷新
     */
    public void initLoginUser() {
        final long uid = UserService.getLoginUserId();
        // A non-positive id counts as logged out, so neither the database nor the server is asked.
        if (uid <= 0) {
            return;
        }
        DbUser dbUser = GreenDaoManager.getInstance().getSession().getDbUserDao().load(uid);
        // Only id, nickname, icon and sex come from the cached row; other User fields keep their
        // defaults until the server copy arrives.
        if (dbUser != null) {
            User user = new User();
            user.setId(uid);
            user.setNickname(dbUser.getNickName());
            user.setIcon(dbUser.getIconUrl());
            user.setSex(dbUser.getSex());
            currentUser = user;
        }
        RequestApiData.getUser(uid, new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse responseObj) {
                // 期间已登出或换了账号则不覆盖
                if (responseObj != null && responseObj.getData() != null && UserService.getLoginUserId() == uid) {
                    currentUser = responseObj.getData();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    public User getLoginUser() {
        return currentUser;
    }

    /**
     * 以登录用户的uid登录信令; 引擎每个应用只有一个, 可重复调用, 已登录则不再登录
     */
    public void initAgoraApi() {
        // Comparing the account string with signalAccount makes a repeat call for the same user do
        // nothing, while a different user logs in again.
        String account = String.valueOf(UserService.getLoginUserId());
        if (UserService.getLoginUserId() <= 0 || account.equals(signalAccount)) {
            return;
        }
        String appId = getStringMetaData("AGORA_APP_ID");
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(this, appId);
        signal.callbackSet(signalCallBack);
        // Set before login2 is called, so a repeat call during a pending login is skipped;
        // onLoginFailed and onLogout clear it so a later call can retry.
        signalAccount = account;
        // 项目未启用证书, 无需token
        signal.login2(appId, account, "_no_need_token", 0, "", 30, 3);
    }

    /**
     * 信令回调(在SDK线程), 交给主线程处理
     */
    private final AgoraAPI.CallBack signalCallBack = new AgoraAPI.CallBack() {
        @Override
        public void onLoginFailed(int ecode) {
            signalAccount = null;
        }

        @Override
        public void onLogout(int ecode) {
            signalAccount = null;
        }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            onInvite(INVITE_RECEIVED, channelID, account, extra);
        }

        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
            onInvite(INVITE_ACCEPTED, channelID, account, extra);
        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            onInvite(INVITE_ENDED, channelID, account, extra);
        }

        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
            onInvite(INVITE_ENDED, channelID, account, extra);
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
            onInvite(INVITE_ENDED, channelID, account, extra);
        }
    };

    private void onInvite(final int event, final String channelID, final String account, final String extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                long me = UserService.getLoginUserId();
                CallingActivity calling = CallingActivity.getInstance();
                // Received invites are decided before any channel check: with do-not-disturb on
                // they are refused at once and no UI appears.
                if (event == INVITE_RECEIVED && SwitchUtil.isNodisturbing()) {
                    // 免打扰: 不弹来电, 直接拒绝
                    AgoraAPIOnlySignal.getInstance(MeApplication.this, getStringMetaData("AGORA_APP_ID"))
                            .channelInviteRefuse(channelID, account, 0, "");
                } else if (event == INVITE_RECEIVED) {
                    showInvite(account, extra);
                } else if (calling != null && channelID.equals("one2one_" + me + "_" + account)) {
                    // 我发出的邀请: 对方接受则以主叫进入通话, 拒绝或失败则结束呼叫
                    if (event == INVITE_ACCEPTED) {
                        // ConnectActivity gets the call type the CallingActivity was started with
                        // (-1 if none), marks this side as the inviter and receives the peer
                        // account as a long in remoteuid.
                        Intent intent = new Intent(calling, ConnectActivity.class);
                        intent.putExtra("type", calling.getIntent().getIntExtra("type", -1));
                        intent.putExtra("isOpenMySelf", 1);
                        intent.putExtra("isInvite", true);
                        intent.putExtra("remoteuid", NumberUtil.parseLong(account, 0));
                        calling.startActivity(intent);
                    }
                    // The calling screen closes on accept, refuse, failure and peer end alike; on
                    // accept ConnectActivity has already been started from it.
                    calling.finish();
                } else if (channelID.equals("one2one_" + account + "_" + me)) {
                    // 对方取消了呼叫我的邀请
                    sendBroadcast(new Intent(Commons.INVITE_CANCEL));
                }
            }
        });
    }

    /**
     * 来电: 能悬浮于其他应用之上时弹出横幅, 否则打开全屏来电界面
     */
    private void showInvite(String account, String extra) {
        int type = -1;
        try {
            // extra should be JSON with an integer type; bad JSON is only logged and type stays
            // -1, which is still passed on as the string "-1".
            type = new JSONObject(extra).optInt("type", -1);
        } catch (JSONException e) {
            Log.e("MeApplication", "invite extra: " + extra);
        }
        // The banner needs API 23 or later and the draw-over-other-apps permission; older devices
        // always get the full-screen activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            new BottomInvietWindow(this, account, String.valueOf(type)).show();
        } else {
            Intent intent = new Intent(this, AcceptActivity.class);
            // NEW_TASK is needed because this starts an activity from the Application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("remoteUid", account);
            intent.putExtra("type", String.valueOf(type));
            startActivity(intent);
        }
    }

    public static void startLocation() {
        // Both static helpers rely on onCreate having set instance; the service is built once and
        // reused, so each later start() requests updates again with the same listener.
        if (instance.locationService == null) {
            instance.locationService = new LocationService(instance);
        }
        instance.locationService.start();
    }

    public static void stopLocation() {
        if (instance.locationService != null) {
            instance.locationService.stop();
        }
    }
}
