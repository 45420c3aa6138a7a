/*
 * Builds each server endpoint URL once, during class initialization, by joining a host from
 * getBaseUrl or getWuwubaseurl with a fixed path; PEP_MOUTAIN and PEOPLESEA are instead full
 * literal URLs on a third host and use neither getter. Callers read the public fields directly and
 * append query data or ids themselves; for example, GETARTICLEINFO ends in a slash so an article
 * id goes right after it. Because each derived field's initializer calls a method, none of them is
 * a compile-time constant: reading one triggers this class's initialization, and none can serve as
 * a switch case label or annotation value.
 */
package melvirio.com.zrp.api;

/**
 * Endpoints fall into groups by path prefix: /resource/v2/ service paths, /api/1/ paths, /jy/
 * paths and bare paths, all on the main host, plus the post and comment paths on the second host.
 * Paths repeat across hosts and prefixes, so /finduserinfo yields PERSONFIRSTLIST on the main
 * host, WUWUPERSONFIRSTLIST on the second host and FINDUSER under /jy; pick the constant, not the
 * path. PEOPLESEA_VIDEO prepends an empty string, so it equals the bare main host.
 */
public class InterfaceUrlConstants {

    /**
     * Returns the main host that the getBaseUrl-built fields below prepend. It reads BASEURL, not
     * TEST_BASEURL, so pointing the app at the test host means changing what this returns. A
     * change takes effect only at class initialization, since the fields are final and computed
     * once.
     */
    public static String getBaseUrl(){
        // BASEURL is a static final String initialized with a literal, so it is a constant
        // variable and is set before the other static initializers run. If it were computed from a
        // call instead and declared below the fields that use it, this would return null and those
        // fields would read like "null/reg".
        return BASEURL;
    }

    public static String getWuwubaseurl(){

        return WUWUBASEURL;
    }

    //基地址-公网线上
    private static final String BASEURL = "http://app.matchmaker.example";
    private static final String WUWUBASEURL = "http://wuwu.matchmaker.example";


    //心意那年葵花梦实景游戏url，待处理
    public static final String PEP_MOUTAIN="http://lxf.matchmaker.example/jy/";

    //基地址-公网测试
    private static final String TEST_BASEURL = "http://lxf.matchmaker.example";


    /*重新排列接口----start ---谨慎修改*/

    /**
     * 热线聊天-获取聊天时间
     */
    public static final String GET_CHARGE_EVERY_MINUTE = getBaseUrl() + "/resource/v2/videoservice/bill";


    /**
     * 热线聊天-呼叫第一步
     */
    public static final String SEARCH_VIDEO_USER = getBaseUrl() + "/resource/v2/videoservice/searchvideo";

    /**
     * 查贩接口
     */
    public static final String GETUSER = getBaseUrl() + "/resource/v2/searchservice/getuser";

    /**
     * 查贩接口---获取chenid
     */
    public static final String GETCUSTOMERTOKEN = getBaseUrl() + "/resource/v2/wilddogservice/createcustomtoken";

    /**
     * 微信反馈
     */
    public static final String PEOPLESEA = "http://lxf.matchmaker.example/jy/users";

    /**
     * 注册
     */
    public static final String REG = getBaseUrl() + "/reg";

    /**
     * 发送短信验证码接口
     */
    public static final String PERSOCODE = getBaseUrl() + "/jy/sendcode";
    /**
     * 注册和登陆的地址
     */
    public static final String PERSONISSUCCESS = getBaseUrl() + "/jy/loginauthmobile";

    /**
     * 登陆接口
     */
    public static final String PERSONFIRSTLIST = getBaseUrl() + "/finduserinfo";

    /***
     * 图片列表
     */
    public static final String PHOTOPICTURE_LIST = getBaseUrl() + "/imgs";

    /**
     * 上传图片
     */
    public static final String UPLOAD_PIC = getBaseUrl() + "/uploadimg";

    /**
     * 删除图片
     */
    public static final String DELETE_PIC = getBaseUrl() + "/delimg";

    /**
     * 更改图片
     */
    public static final String CHANGE_PIC = getBaseUrl() + "/updateicon";

    /**
     * 获取菜单栏的用户信息
     */
    public static final String PERSOCOLOGIN = getBaseUrl() + "/findsidebaruserinfo";

    /**
     * 获取记录的最后一分钟
     */
    public static final String GETRECORDTIME = getBaseUrl() + "/resource/v2/videoservice/callrecord";


    /**
     * 修改用户资料
     */
    public static final String PERSONPOCHANGEDATA = getBaseUrl() + "/updateuserinfo";


    /**
     * 获取关联用户
     */
    public static final String BIND_USER = getBaseUrl() + "/bound";

    /**
     * 关联用户
     */
    public static final String WX_LOGIN = getBaseUrl() + "/api/1/user/bindingchat";


    /**
     * 私密房间
     */
    public static final String ROOM_CREAT = getBaseUrl() + "/createroom";

    /**
     *  私密房间问题
     */
    public static final String ROOM_CREAT_QSC = getBaseUrl() + "/getproblem";


    /**
     * 私密房间问题回答
     */
    public static final String ROOM_CREAT_ANSWER = getBaseUrl() + "/answer";

    /**
     *  人海视频
     */
    public static final String PEOPLESEA_VIDEO = "" + getBaseUrl();


    /**
     * 获取可用钻石
     */
    public static final String PEOPLESEA_DIMOUND = getBaseUrl() + "/balancenum";

    /**
     *  是否可以接听
     */
    public static final String PEOPLESEA_ALLOW = getBaseUrl() + "/cananswer";

    /**
     * 获取其它人的图标
     */
    public static final String OTHER_ICON = getBaseUrl() + "/findicon";

    /**
     * 退出
     */
    public static final String OTHER_REMOVE = getBaseUrl() + "/quit";

    /**
     * 支付宝充值钻石
     */
    public static final String ALIPAY = getBaseUrl() + "/alipay";

    /**
     * 支付宝缴纳会费
     */
    public static final String ALIPAYCOURSE = getBaseUrl() + "/api/1/course/alipay";

    /**
     * 推送视频
     */
    public static final String TUI_VIDEO = getBaseUrl() + "/resource/v2/videoservice/videouser";

    /**
     * 滚动轮播图
     */
    public static final String ON_LINE = getBaseUrl() + "/online";

    /**
     * 视频挂断
     */
    public static final String VIDEO_HANGUP = getBaseUrl() + "/resource/v2/videoservice/hangup";


    /**
     *  接受视频
     */
    public static final String ACCEPTVIDEO = getBaseUrl() + "/resource/v2/videoservice/answer";

    /**
     * 发起视频
     */
    public static final String LAUNCH = getBaseUrl() + "/resource/v2/videoservice/launch";

    /**
     *  偷瞟接口
     */
    public static final String PEP_FIND = getBaseUrl() + "/jy/find";

    /**
     * 消息列表
     */
    public static final String PEP_MESSAGELIST = getBaseUrl() + "/jy/msglist";

    /**
     * 消息详情
     */
    public static final String PEP_MESSAGDETAIL = getBaseUrl() + "/jy/msg/detail";

    /**
     * 发送短信消息
     */
    public static final String SEDN_MSG = getBaseUrl() + "/jy/sendmsg";

    /**
     *  编辑签名
     */
    public static final String EDT_SIGN = getBaseUrl() + "/jy/editdesc";

    /**
     *  语音视频
     */
    public static final String VOICE_VIDEO = getBaseUrl() + "/jy/chat";

    /**
     * 附近的人
     */
    public static final String NEARBY = getBaseUrl() + "/jy/nearby";

    /**
     * 帖子回复
     */
    public static final String SEND_REPLY = getBaseUrl() + "/jy/discuss";

    /**
     *  挂断
     */
    public static final String INJECT_INVITE = getBaseUrl() + "/jy/hangup";

    /**
     * 修改每分钟 钻石变量
     */
    public static final String CHAGER_MINUTE =  getBaseUrl() + "/jy/perminute";

    /**
     * 是否可以接听
     */
    public static final String CAN_PLAY = getBaseUrl() + "/jy/cananswer";

    /**
     * 登陆即注册的接口，包括积分墙
     */
    public static final String REG_SEX = getBaseUrl() + "/jy/reg";

    /**
     * 记录用户的登陆类型以及登陆的的时间
     */
    public static final String LOGINFO = getBaseUrl() + "/game/stat";

    /**
     * 激活记录
     */
    public static final String ACTIVITYLOG = getBaseUrl() + "/activation";

    /**
     * 拦截记录
     */
    public static final String INTERCEPTLOG = getBaseUrl() + "/intercept";

    /**
     *  金额分离html
     */
    public static final String ONLINE_LOOP = getBaseUrl() + "/jy/online";
    /**
     * 金额分离页面以及平台页面
     */
    public static final String GET_WEALTH = getBaseUrl() + "/jy/money";


    /**
     * 金币获取日志
     */
    public static final String GET_WEALTH_SAHARE = getBaseUrl() + "/jy/moneylog";

    /**
     * 气泡消息
     */
    public static final String GET_BOUBLE = getBaseUrl() + "/jy/bubblemsg";


    /**
     * 是否可以评论
     */
    public static final String GET_TALK = getBaseUrl() + "/jy/cancomment";

    //获取帖子正文
    public static final String WUWUPERSONFIRSTLIST = getWuwubaseurl() + "/finduserinfo";
    //获取帖子评论列表
    public static final String FINDCOMMENTCOMMENT =  getWuwubaseurl() + "/findcommentcomment";
    //提交评论
    public static final String SAVECOMMENTCOMMENT = getWuwubaseurl() + "/savecommentcomment";
    //发布帖子
    public static final String TOPICUGC = getWuwubaseurl() + "/wuwu/topicugc";
    //获取UGC
    public static final String WUWUUGCLIST = getWuwubaseurl() + "/wuwu/ugclist";
    //点赞
    public static final String WUWU_LIKE = getWuwubaseurl() + "/ugclike";
    //评论UGC
    public static final String SAVEWUWUCOMMENT = getWuwubaseurl() + "/savewuwucomment";
    //帖子评论列表
    public static final String WUWU_DESC_COMMENT = getWuwubaseurl() + "/findwuwucomment";
    //获取热门帖子
    public static final String WUWUPERSONPOSTTIE = getWuwubaseurl() + "/getPostTieListSuccess";
    /**
     * 平台视频
     */
    public static final String MSGCALL = getBaseUrl() + "/resource/v2/msgservice/call";
    /**
     * 网络电话
     */
    public static final String CALL = getBaseUrl() + "/resource/v2/callservice/call";
    /**
     * Check if user can receive video and interactive message calls
     */
    public static final String CANCALL = getBaseUrl() + "/resource/v2/msgservice/cancall";
    /**
     * Recoding visitor
     */
    public static final String VISITOR = getBaseUrl() + "/resource/v2/userservice/visitor";

    /**
     * Login log
     */
    public static final String USERINFO_LOG = getBaseUrl() + "/resource/v2/noteservice/userino";
    /**
     * User Sign
     */
    public static final String LOGIN_SIGN = getBaseUrl() + "/resource/v2/userservice/getSigned";
    /**
     * Get a random nickname
     */
    public static final String GETRANDNICKNAME = getBaseUrl() + "/resource/v2/userservice/getnickname";
    /**
     * Nickname register
     */
    public static final String NICKNAMEREG = getBaseUrl() + "/resource/v2/userservice/nicknamereg";

    /**
     * Send hotline  call Message
     */
    public static final String GETCALLCONTENT = getBaseUrl() + "/api/1/call/callcontent";
    /**
     * Send hotline call SayHi Message
     */
    public static final String SAYHI = getBaseUrl() + "/api/1/call/callmsg";
    /**
     * Send hotline SayHi RecommendList
     */
    public static final String SAYHIRECOMMEND = getBaseUrl() + "/api/1/user/staruser";
    /**
     * Get the dynamic img
     */
    public static final String DYNAMIC = getBaseUrl() + "/api/1/user/dynamic";
    /**
     * WX Pay
     */
    public static final String WXPAY = getBaseUrl() + "/api/1/pay/chatpay";

    public static final String WXPAYCOURSE = getBaseUrl() + "/api/1/course/chatpay";

    /**
     * Get the last message id
     */
    public static final String LASTMSGID = getBaseUrl() + "/api/1/msg/lastmid";

    /**
     * Get the account gold
     */
    public static final String GOLDNUM = getBaseUrl() + "/api/1/user/gold";

    /**
     * finduserinfor
     */
    public static final String FINDUSER =getBaseUrl() + "/jy/finduserinfo";

    /**
     * send information card
     */
    public static final String SENDINFOCARD = getBaseUrl() + "/api/1/call/sendcard";

    /**
     * get gift list
     */
    public static final String GIFTLIST = getBaseUrl() + "/api/1/gift/giftlist";

    /**
     * Get message wealth prompt information
     */
    public static final String MSGTIPS = getBaseUrl() + "/api/1/msg/tips";

    /**
     * Get send gift
    */
    public static final String SENDGIFT = getBaseUrl() + "/api/1/gift/givegift";

    /**
     * Get video is remoteUid
     */
    public static final String GETVIDEOREMOTEUID = getBaseUrl() + "/api/1/user/videouser";

    /**
     * send the questions
     */
    public static final String SENDQA =getBaseUrl() + "/api/1/dmx/send";

    /**
     * answer the question
     */
    public static final String ANSWERQA =getBaseUrl() + "/api/1/dmx/answer";

    /**
     * 视频通话在线人数
     */
    public static final String ONLINENUM= getBaseUrl() + "/api/1/user/onlinenum";
    /**
     * 设置或取消通话
     */
    public static final String SETSWITCH= getBaseUrl() + "/api/1/user/charge/set";
    /**
     * 获取文章信息
     */
    public static final String GETARTICLEINFO = getBaseUrl() + "/api/1/article/";

    /**
     * 需要缴纳会费的会员列表
     */
    public static final String COURSELIST = getBaseUrl() + "/courselist";
    /**
     * 缴纳会费
     */
    public static final String COURSE = getBaseUrl() + "/course";

    /**
     * 工作人员清理开关
     */
    public static final String CLEAN_SWITCH = getBaseUrl() + "/api/1/sys/status";
    /*重新排列接口----end ---谨慎修改*/

}
