package melvirio.com.zrp.ui;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.agora.AgoraAPIOnlySignal;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.ConfigConstant;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.db.DbUser;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.service.LocationService;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.util.CommonUtil;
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
    public User currentUser;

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
            return 0;
        }
    }

    /**
     * 读取manifest中application的meta-data
     */
    public String getStringMetaData(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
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
        if (uid <= 0) {
            return;
        }
        DbUser dbUser = GreenDaoManager.getInstance().getSession().getDbUserDao().load(uid);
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
     * 连接信令; 引擎每个应用只有一个, 可重复调用
     */
    public void initAgoraApi() {
        AgoraAPIOnlySignal.getInstance(this, getStringMetaData("AGORA_APP_ID"));
    }

    public static void startLocation() {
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
