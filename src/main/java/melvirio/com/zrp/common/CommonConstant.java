/*
 * Collects shared constants: a safety page URL, message and write-permission codes, handler
 * what-codes for load, refresh and more, the saved key and values for sex, a local broadcast
 * action and image request codes.
 */
package melvirio.com.zrp.common;

/**
 * @ClassName: CommonConstant
 */
public class CommonConstant {

    /**
     * 安全中心URL
     */
    public static final String SAFETY_CENTER_URL = "http://www.matchmaker.example/safety/safety.jsp";

    /** 未读消息 **/
    public static final int UNREAD_MSG_COUNT = 3;

    /**
     * 用户用金币充值并在有效期内
     */
    public static final int USETYPE_GOLD_COIN = 1;
    /**
     * 用户用会员充值并在有效期内
     */
    public static final int USETYPE_MEMBER_SERVICE = 2;

    /**
     * 加载数据码 0
     */
    public static final int WHAT_DID_LOAD_DATA = 0;
    /**
     * 刷新数据码 1
     */
    public static final int WHAT_DID_REFRESH = 1;
    /**
     * 更多数据码 2
     */
    public static final int WHAT_DID_MORE = 2;

    /**
     * 未读消息状态 0
     */
    public static final int MESSAGE_UREAD_STATUS = 0;

    /**
     * 写信需拦截付费
     */
    public static final int CAN_WRITE_INTERCEPT_PAY = 1;

    /**
     * 用户可写
     */
    public static final int CAN_WRITE_OK = 0;

    /**
     * 判断写信息 接口
     */
    public static final int WHAT_CAN_WRITE_MSG = 4;

    //=========设置中的信息========///

    public static final String SETTING_INFO = "";

    /**
     * 用户性别的保存键
     */
    public static final String SEX = "sex";

    //性别保存值
    public static final int SEX_MAN = 0;

    /**
     * SEX_MAN and SEX_WOMAN match Commons.USER_SEX_MAN and USER_SEX_WOMAN (0 and 1) and are saved
     * under the SEX key.
     */
    public static final int SEX_WOMAN = 1;



    /**
     * Action string for a local broadcast; sender and receiver must use this exact string for
     * delivery to match.
     */
    public static final String BROAD_LOCKSCREEN_MSG = "COM.LOCAL_BROADCAST.MSG";

    /**
     * 裁剪图片
     */
    public static final int TAKE_PICTURE = 0;
    /**
     * TAKE_PICTURE, CHOOSE_PICTURE, CROP and CROP_PICTURE are 0, 1, 2 and 3, distinct so one
     * result handler can tell capture, choice and both crop steps apart.
     */
    public static final int CHOOSE_PICTURE = 1;
    public static final int CROP = 2;
    public static final int CROP_PICTURE = 3;
    public static final int SCALE = 2;
}
