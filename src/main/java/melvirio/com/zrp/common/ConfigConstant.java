/*
 * Holds app credentials, host URLs, ad position IDs and local storage paths. MYPICFILEPATH and
 * TEMP_PATH are built at class initialization from the external storage directory and end in a
 * slash, so a file name appends directly, as in ".../loversea/temp/" plus "a.jpg". SERVICESTR
 * equals the /resource/v2 prefix of the v2 endpoints in InterfaceUrlConstants.
 */
package melvirio.com.zrp.common;

import android.os.Environment;

/**
 * @ClassName: ConfigConstant
 */
public class ConfigConstant {

    /**
     * APPID
     */
    public static final String APPID = "YOUR_APP_ID";

    /**
     * APPSECRET
     */
    public static final String APPSECRET = "YOUR_APP_SECRET";

    /**
     * URL
     */
    public static final String URL = "http://www.matchmaker.example";

    /**
     *  图片基地址 IMAGE_URL
     *  正式地址
     */
    public static final String IMAGEURL = "http://image.matchmaker.example";


    /**
     * 测试地址
     */
    public static final String textUrl = "http://lxf.matchmaker.example";

    /**
     * 图片上传文件地址
     */
    public static final String MYPICFILEPATH = Environment.getExternalStorageDirectory() + "/loversea/mypic/";

    /**
     * 暂时存储路径
     */
    public static final String TEMP_PATH = Environment.getExternalStorageDirectory() + "/loversea/temp/";

    /**
     * 替换路径
     */
    public static final String SERVICESTR = "/resource/v2";

    /**
     * AGORA_1V1_CHANNEL
     */
    public static final String AGORA1v1CHANNEL = "one2one_";

    /**
     * AGORA_MatcherCHANNEL
     */
    public static final String AGORAMatcherCHANNEL = "matcher_";

    /**
     *  广点通拉取广告的各种APP账号ID
     */
    public static final String NativePosID = "YOUR_NATIVE_POS_ID"; //原生模板2.0

    /**
     * Splash-screen ad position ID; each ID here names a separate ad slot.
     */
    public static final String SplashPosID="YOUR_SPLASH_POS_ID"; //开屏ID

    public static final String InsertPosID="YOUR_INSERT_POS_ID"; //插屏ID

    /**
     * Ad slot for the wuwu post detail page.
     */
    public static final String NativeWuwuDescPosID= "YOUR_NATIVE_WUWU_DESC_POS_ID";//乌乌帖子页面的广告
}
