/*
 * Holds process-wide mutable state (the signed-in user, the unread count and the background flag)
 * as plain statics with no synchronization, plus sex codes and WeChat OAuth URL prefixes.
 */
package melvirio.com.zrp.common;

import melvirio.com.zrp.model.User;

/**
 * @ClassName: Commons
 */
public class Commons {

    public static int USER_SEX_MAN = 0;

    public static int USER_SEX_WOMAN = 1;

    /**
     * 登入对象
     */
    public static User loginUser;

    /**
     * 未读信息
     */
    public static int unReadMsgCount;

    public static final String INVITE_CANCEL = "com.wilddog.conversation.inviteCancel";


    /**
     * 用于判断程序是否在后台
     */
    public static boolean isBackground = true;

    //微信登陆
    public static final String APP_GET_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=";
    /**
     * Ends with access_token= so callers append the token; the token prefix above likewise ends
     * with appid=.
     */
    public static final String APP_GET_USINFO = "https://api.weixin.qq.com/sns/userinfo?access_token=";
}
