package melvirio.com.zrp.common;

/**
 * @ClassName: LogConstants
 */
public class LogConstants {

    /**
     * 心意那年---交流 log_int_1
     */
    public static final int log_int_1 = 1;

    /**
     * 心意那年---浏览 log_int_2
     */
    public static final int log_int_2 = 2;


    /**
     * 心意那年  丢瓶子打开图片
     */
    public static final int log_int_21 = 21;


    /**
     * 心意那年  轨迹成功打开图片
     */
    public static final int log_int_22 = 22;

    /**
     * 星值回归 log_int_23
     */
    public static final int log_int_23 = 23;

    /**
     * log_int_6  会员中心的记录
     */
    public static final int log_int_6 = 6;

    /**
     * log_int_7  提现中心的记录
     */
    public static final int log_int_7 = 7;

    /**
     * log_int_8  星值说明的记录
     */
    public static final int log_int_8 = 8;

    /**
     * log_int_9  星值记录
     */
    public static final int log_int_9 = 9;

    /**
     * log_int_13 个人中心的记录
     */
    public static final int log_int_13 = 13;


    /**
     * 关卡页面10   ||开始祈愿10
     */
    public static final int log_int_100 = 200;

    /**
     * 关卡页面11   ||送出10
     */
    public static final int log_int_101 = 201;

    /**
     * 祈愿列表12  加好友||送出祈愿列表12||同时编辑祈愿界面提交12
     */
    public static final int log_int_102 = 202;

    /**
     * 关卡页面   滑动序列列12||同时编辑祈愿列表12
     */
    public static final int log_int_103 = 203;
}
