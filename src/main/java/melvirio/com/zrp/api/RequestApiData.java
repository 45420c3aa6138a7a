/*
 * Wraps the app's backend endpoints, plus two calls to WeChat's account service, as static methods
 * that each build a RequestParams of form fields and send it asynchronously. Most methods read the
 * logged-in user's id from UserService, turn numbers into text with + "", and pass the params to a
 * private POST or multipart-POST sender that goes through CommonOkhttpClient. The WeChat calls go
 * instead through getWxRequest and a dedicated OkHttpClient. Results reach the caller's
 * DisposeDataListener, which is paired with the expected response class in a DisposeDataHandle
 * inside a CommonJsonCallback. The only mutable shared state is lastOnlineLoop, which throttles
 * onlineLoop.
 */
package melvirio.com.zrp.api;

import android.app.Activity;

import melvirio.com.zrp.common.Commons;
import melvirio.com.zrp.common.ConfigConstant;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.model.response.DoubleRespones;
import melvirio.com.zrp.model.response.FindBeanResponse;
import melvirio.com.zrp.model.response.FindUserInfoResponse;
import melvirio.com.zrp.model.response.FirstMsgListResponse;
import melvirio.com.zrp.model.response.GetBindOrUserRespnse;
import melvirio.com.zrp.model.response.GetBubbleResponse;
import melvirio.com.zrp.model.response.GetChangePersonDataResponse;
import melvirio.com.zrp.model.response.GetChangePhotoIsSuccedResponse;
import melvirio.com.zrp.model.response.GetCommentCommentResponse;
import melvirio.com.zrp.model.response.GetCourseListResponse;
import melvirio.com.zrp.model.response.GetCourseResponse;
import melvirio.com.zrp.model.response.GetDeleteMyPicRespones;
import melvirio.com.zrp.model.response.GetDimoundResponse;
import melvirio.com.zrp.model.response.GetIsOrSuccessResponse;
import melvirio.com.zrp.model.response.GetLoginIsSexResponse;
import melvirio.com.zrp.model.response.GetLoginUserDataResponse;
import melvirio.com.zrp.model.response.GetLoginUserResponse;
import melvirio.com.zrp.model.response.GetMyPhotoSiteResponse;
import melvirio.com.zrp.model.response.GetNearbyResponse;
import melvirio.com.zrp.model.response.GetPersonlaDatarResponse;
import melvirio.com.zrp.model.response.GetPkGameRomeResponse;
import melvirio.com.zrp.model.response.GetPostTiePiceSuccessRespones;
import melvirio.com.zrp.model.response.GetQuestionBeanResponse;
import melvirio.com.zrp.model.response.GetRegNickResponse;
import melvirio.com.zrp.model.response.GetRightAnswerResponse;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.GetVisitorResponse;
import melvirio.com.zrp.model.response.GetWealthIncomeResponse;
import melvirio.com.zrp.model.response.GetWuwuDescCommentResponse;
import melvirio.com.zrp.model.response.GetWuwuUgcListResponse;
import melvirio.com.zrp.model.response.GetotherRespnse;
import melvirio.com.zrp.model.response.GiftListResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.model.response.LoginSignResponse;
import melvirio.com.zrp.model.response.LongResponse;
import melvirio.com.zrp.model.response.MsgResponse;
import melvirio.com.zrp.model.response.MyInfoResponse;
import melvirio.com.zrp.model.response.PeopleMountainResponse;
import melvirio.com.zrp.model.response.PeopleVideoBeanRespons;
import melvirio.com.zrp.model.response.RecordCallBeanResponse;
import melvirio.com.zrp.model.response.RegUserResponse;
import melvirio.com.zrp.model.response.SayHiRecommendResponse;
import melvirio.com.zrp.model.response.StringListResponse;
import melvirio.com.zrp.model.response.StringResponse;
import melvirio.com.zrp.model.response.WxUserResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.CommonUtil;
import melvirio.com.zrp.util.JsonUtils;
import melvirio.com.zrp.util.PhoneUtils;
import melvirio.com.zrp.util.okhttp.CommonJsonCallback;
import melvirio.com.zrp.util.okhttp.CommonOkhttpClient;
import melvirio.com.zrp.util.okhttp.DisposeDataHandle;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.util.okhttp.common.CommonRequest;
import melvirio.com.zrp.util.okhttp.common.RequestParams;

import okhttp3.OkHttpClient;

import java.io.File;
import java.util.List;

/**
 * Has no instance state: every member is static, so callers use the class directly. Each public
 * method returns before the server answers, and outcomes arrive only through the listener it is
 * given.
 */
public class RequestApiData {
    /**
     * Epoch milliseconds at which onlineLoop last sent a heartbeat. Starting at 0 means the first
     * call always passes the interval check, because the current time is vastly larger than 10,000
     * ms.
     */
    private static long lastOnlineLoop = 0;
    /**
     * Minimum gap between heartbeats in milliseconds: 10 * 1000 = 10,000 ms, that is ten seconds.
     */
    private static final long minLoopTime = 10 * 1000;

    /**
     * get形式
     *
     * @param url            url接口
     * @param params         参数
     * @param listener       当结果成功和失败是的回调
     * @param responeseclass 返回类
     */
    private static void getRequest(String url, RequestParams params,
                                   DisposeDataListener listener, Class<?> responeseclass) {
        CommonOkhttpClient.sendRequest(CommonRequest
                        .createGetRequest(url, params),
                new CommonJsonCallback(new DisposeDataHandle(listener, responeseclass)));
    }

    /**
     * post形式
     *
     * @param url            url接口
     * @param params         参数
     * @param listener       当结果成功和失败是的回调
     * @param responeseclass 返回类
     */
    private static void postRequest(String url, RequestParams params,
                                    DisposeDataListener listener, Class<?> responeseclass) {
        // Builds a form POST with CommonRequest.createPostRequest and sends it through
        // CommonOkhttpClient. Because responeseclass is Class<?>, the compiler does not check it
        // against the listener's type argument. Each caller must therefore pair them by hand, as
        // getDogVideoId does with LongResponse.class and DisposeDataListener<LongResponse>.
        CommonOkhttpClient.sendRequest(CommonRequest
                        .createPostRequest(url, params),
                new CommonJsonCallback(new DisposeDataHandle(listener, responeseclass)));
    }

    /**
     * get形式, to WeChat's account server: a client of its own, as CommonOkhttpClient adds the login token
     */
    private static final OkHttpClient WX_CLIENT = new OkHttpClient();

    /**
     * Always parses into WxUserResponse, whatever the endpoint, so both the token exchange and the
     * user-info call map their replies onto that one type.
     */
    private static void getWxRequest(String url, RequestParams params, DisposeDataListener listener) {
        // enqueue returns at once and runs the call on OkHttp's dispatcher. CommonJsonCallback can
        // be passed here only because it implements okhttp3.Callback.
        WX_CLIENT.newCall(CommonRequest.createGetRequest(url, params))
                .enqueue(new CommonJsonCallback(new DisposeDataHandle(listener, WxUserResponse.class)));
    }

    /**
     * multi post形式
     *
     * @param url            url接口
     * @param params         参数
     * @param listener       当结果成功和失败是的回调
     * @param responeseclass 返回类
     */
    private static void postMultiPostRequest(String url, RequestParams params,
                                             DisposeDataListener listener, Class<?> responeseclass) {
        // Used when params.fileParams holds files. The request is built by
        // CommonRequest.createMultiPostRequest instead of the plain form builder, and the result
        // goes to the same callback chain as postRequest.
        CommonOkhttpClient.sendRequest(CommonRequest
                        .createMultiPostRequest(url, params),
                new CommonJsonCallback(new DisposeDataHandle(listener, responeseclass)));
    }

    /**
     * 获得wuwu的视频id
     */
    public static void getDogVideoId(DisposeDataListener<LongResponse> listener) {
        // The logged-in user's id becomes the uid field as text, so an id of 42 is sent as "42";
        // the server's reply is read as a LongResponse.
        String url = InterfaceUrlConstants.SEARCH_VIDEO_USER;
        RequestParams params = new RequestParams();
        params.put("uid", UserService.getLoginUserId() + "");
        postRequest(url, params, listener,
                LongResponse.class);
    }

    /**
     * 视频通话每分钟扣费接口
     *
     * @param otherId
     * @param type 1为视频，2为语音
     */
    public static void getChargeEveryMinute(long otherId,int type ,DisposeDataListener<IntegerResponse> listener) {
        String url = InterfaceUrlConstants.GET_CHARGE_EVERY_MINUTE;
        RequestParams params = new RequestParams();
        // Identifies both ends of the call: the logged-in user goes in uid and the peer in
        // otherid.
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("otherid", otherId + "");
        // String.valueOf(type) yields the same text as the type + "" form used elsewhere, so 2 is
        // sent as "2".
        params.put("type", String.valueOf(type));
        postRequest(url, params, listener, IntegerResponse.class);
    }
    /**
     * 获得用户信息
     */
    public static void getUser(long userid,DisposeDataListener<GetUserResponse> listener) {
        RequestParams params = new RequestParams();
        // mid carries the viewer, meaning the logged-in user, while uid carries the profile being
        // requested, so viewing your own profile sends the same value twice.
        params.put("mid", UserService.getLoginUserId() + "");
        params.put("uid", userid + "");
        postRequest(InterfaceUrlConstants.GETUSER, params, listener,
                GetUserResponse.class);
    }
    /**
     * 获得验证码接口
     *
     * @param mobile 电话号码
     */
    public static void getResponesCode(String mobile,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The number is sent as given, with no format check on the client.
        params.put("mobile", mobile);
        postRequest(InterfaceUrlConstants.PERSOCODE, params, listener,
                IntegerResponse.class);
    }

    /**
     * 判断验证码接口
     *
     * @param code
     * @param mobile
     */
    public static void getLoginRespones(String code, String mobile,DisposeDataListener<GetLoginIsSexResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends the code the user entered together with the number it was requested for; the
        // client does no checking of its own.
        params.put("code", code);
        params.put("mobile", mobile);
        postRequest(InterfaceUrlConstants.PERSONISSUCCESS, params, listener,
                GetLoginIsSexResponse.class);
    }

    /**
     * 注册接口
     *
     * @param activity
     * @param ip
     * @param lat
     * @param lng
     */
    public static void reg(Activity activity, String ip, float lat, float lng,DisposeDataListener<RegUserResponse> listener) {
        RequestParams params = new RequestParams();
        // Collects install and device details: the UMENG_CHANNEL meta-data value read through
        // MeApplication, then app version, coordinates, IMEI, IMSI and a UUID, the last three
        // taken from PhoneUtils with the activity as context.
        params.put("channel", MeApplication.getApplication().getStringMetaData("UMENG_CHANNEL"));
        // Floats are turned into text by concatenation, so 31.25f is sent as "31.25".
        params.put("lat", lat + "");
        params.put("lng", lng + "");
        // Concatenating with "" turns a null ip into the text "null" instead of failing.
        params.put("ip", ip + "");
        params.put("version", MeApplication.getApplication().getVersionName());
        params.put("imei", PhoneUtils.getIMEI(activity));
        params.put("imis", PhoneUtils.getIMSI(activity));
        params.put("uuid", PhoneUtils.getUUIDBySDCARD());
        params.put("name", "");
        postRequest(InterfaceUrlConstants.REG, params, listener, RegUserResponse.class);
    }

    /**
     * 获得个人资料
     *
     * @param userId 用户id
     */
    public static void getPersonAllData(long userId,DisposeDataListener<GetPersonlaDatarResponse> listener) {
        RequestParams params = new RequestParams();
        // Uses the id the caller passes rather than the logged-in user, unlike getUser, so this
        // can fetch any user's data.
        params.put("uid", userId + "");
        postRequest(InterfaceUrlConstants.PERSONFIRSTLIST, params, listener,
                GetPersonlaDatarResponse.class);
    }

    /**
     * 获得我的相册列表
     */
    public static void getMyWuWulistPhoto(DisposeDataListener<GetMyPhotoSiteResponse> listener) {
        RequestParams params = new RequestParams();
        // No fields are added, so nothing in this request names whose album is listed.
        postRequest(InterfaceUrlConstants.PHOTOPICTURE_LIST, params, listener,
                GetMyPhotoSiteResponse.class);
    }

    /**
     * 上传图片
     *
     * @param files 文件流
     */
    public static void uploadWuWuPhotolist(List<File> files,DisposeDataListener<GetMyPhotoSiteResponse> listener) {
        RequestParams params = new RequestParams();
        // Each file is stored under "picMlist" plus its index, so three files go out as picMlist0,
        // picMlist1 and picMlist2. files must not be null, since size() is called on it directly;
        // an empty list adds no file entries but still goes through the multipart sender.
        for (int i = 0; i < files.size(); i++) {
            params.fileParams.put("picMlist" + i, files.get(i));
        }
        postMultiPostRequest(InterfaceUrlConstants.UPLOAD_PIC, params, listener,
                GetMyPhotoSiteResponse.class);
    }

    /**
     * 获得时间
     */
    public static void getRecordTime(int page, DisposeDataListener<RecordCallBeanResponse> listener) {
        RequestParams params = new RequestParams();
        // Paging is by the caller's page number, sent as text along with the logged-in user's id.
        params.put("page", page + "");
        params.put("uid", UserService.getLoginUserId() + "");
        postRequest(InterfaceUrlConstants.GETRECORDTIME, params, listener, RecordCallBeanResponse.class);
    }

    /**
     * 删除图片
     *
     * @param img 图片路径
     */
    public static void deleteWuWuPhotolist(String img,DisposeDataListener<GetDeleteMyPicRespones> listener) {
        RequestParams params = new RequestParams();
        // The image path is passed through unchanged as the img field.
        params.put("img", img);
        postRequest(InterfaceUrlConstants.DELETE_PIC, params, listener,
                GetDeleteMyPicRespones.class);
    }

    /**
     * 更换图片
     *
     * @param imagePath 图片路径
     */
    public static void changeWuWuPhotolist(String imagePath,DisposeDataListener<GetChangePhotoIsSuccedResponse> listener) {
        RequestParams params = new RequestParams();
        // The field key is spelled ImagePath with a capital I, unlike the lower-case keys
        // elsewhere; renaming it changes the field the server receives.
        params.put("ImagePath", imagePath);
        postRequest(InterfaceUrlConstants.CHANGE_PIC, params, listener,
                GetChangePhotoIsSuccedResponse.class);
    }

    /**
     * 获得我自己的数据
     */
    public static void getWuWuLoginUserData(DisposeDataListener listener) {
        // The listener is raw, so nothing checks its type; the reply is parsed as
        // GetLoginUserDataResponse, and the listener must treat its result as that type.
        RequestParams params = new RequestParams();
        postRequest(InterfaceUrlConstants.PERSOCOLOGIN, params, listener,
                GetLoginUserDataResponse.class);
    }

    /**
     * 获得修改数据
     *
     * @param age         年龄
     * @param sex         性别 (0 男, 1 女, 2 未设置)
     * @param erea        地区
     * @param nickName    昵称
     * @param signContent 签名
     * @param labels      标签
     * @param likes       爱好
     */
    public static void getWuWuChangeData(int age, int sex, String erea, String nickName, String
            signContent, List<String> labels, List<String> likes,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("age", age + "");
        // Integers become text, so age 25 and sex 1 go out as "25" and "1".
        params.put("sex", sex + "");
        params.put("erea", erea);
        params.put("nickName", nickName);
        params.put("signContent", signContent);
        // Each list is serialized by JsonUtils.toJson into one form field, so two labels travel as
        // a single labels value holding JSON text, not as repeated fields.
        params.put("labels", JsonUtils.toJson(labels));
        params.put("likes", JsonUtils.toJson(likes));
        postRequest(InterfaceUrlConstants.PERSONPOCHANGEDATA, params, listener,
                GetChangePersonDataResponse.class);
    }

    /**
     * 获得是否绑定和用户
     */
    public static void bindtWuWuMessagelist(DisposeDataListener<GetBindOrUserRespnse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields and expects a GetBindOrUserRespnse back.
        postRequest(InterfaceUrlConstants.BIND_USER, params, listener,
                GetBindOrUserRespnse.class);
    }

    /**
     * 微信登录
     *
     * @param icon     头像
     * @param sex      性别
     * @param nickname 昵称
     * @param openid   微信id
     */
    public static void getWxLoginRespones(String icon, int sex, String
            nickname, String openid,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // This is the final step of WeChat sign-in. It forwards the profile returned by
        // getWxUserInfo, along with the openid, to the app's own server and gets back the same
        // GetLoginUserResponse type as regester.
        params.put("icon", icon);
        params.put("sex", sex + "");
        params.put("nickname", nickname);
        params.put("openid", openid);
        postRequest(InterfaceUrlConstants.WX_LOGIN, params, listener,
                GetLoginUserResponse.class);
    }

    /**
     * 微信授权码换access_token和openid
     */
    public static void getWxAccessToken(String code, DisposeDataListener<WxUserResponse> listener) {
        RequestParams params = new RequestParams();
        // The app secret and the one-time authorization code travel as query fields on a GET.
        // grant_type is fixed to authorization_code, as the OAuth 2.0 code exchange requires.
        params.put("secret", ConfigConstant.APPSECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        // The app id is concatenated onto Commons.APP_GET_TOKEN instead of going into params, so
        // where it lands in the URL depends on how that constant ends.
        getWxRequest(Commons.APP_GET_TOKEN + ConfigConstant.APPID, params, listener);
    }

    /**
     * 微信用户信息：昵称、性别、头像
     */
    public static void getWxUserInfo(String accessToken, String openid, DisposeDataListener<WxUserResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("openid", openid);
        // The access token from getWxAccessToken is concatenated onto the user-info base URL,
        // while the openid goes in params. Both values must come from a completed token exchange.
        getWxRequest(Commons.APP_GET_USINFO + accessToken, params, listener);
    }

    /**
     * 匹配一个key
     *
     * @param num  key
     * @param abid
     * @param reuid
     */
    public static void getNumberHome(int num, long abid, int reuid,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // reuid is an int here, while canPlay sends a field of the same name from a long.
        params.put("num", num + "");
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("reuid", reuid + "");
        postRequest(InterfaceUrlConstants.ROOM_CREAT, params, listener,
                GetPkGameRomeResponse.class);
    }

    /**
     * 获得问题的内容
     */
    public static void getQuestionContent(DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Only the logged-in user's id is sent; the question to return is chosen by the server.
        params.put("uid", UserService.getLoginUserId() + "");
        postRequest(InterfaceUrlConstants.ROOM_CREAT_QSC, params, listener,
                GetQuestionBeanResponse.class);
    }

    /**
     * 获取正确答案
     *
     * @param quesetionid 问题id
     * @param answerid    答案id
     */
    public static void getAnswer(long quesetionid, long answerid,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The wire key is questionid, spelled differently from the quesetionid parameter, so the
        // field name must not be derived from the parameter name.
        params.put("questionid", quesetionid + "");
        params.put("answerid", answerid + "");
        params.put("uid", UserService.getLoginUserId() + "");
        postRequest(InterfaceUrlConstants.ROOM_CREAT_ANSWER, params, listener,
                GetRightAnswerResponse.class);
    }

    /**
     * 获得钻石数
     */
    public static void getDimound(DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // No fields are sent. The reply is read as GetDimoundResponse, the same type used for
        // getAllow, getRemove and getonLine.
        postRequest(InterfaceUrlConstants.PEOPLESEA_DIMOUND, params, listener,
                GetDimoundResponse.class);
    }

    /**
     * 获得钥匙
     *
     * @param num 数量
     */
    public static void getAllow(int num,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The requested count goes out as text, for example 3 as "3", and the reply reuses
        // GetDimoundResponse.
        params.put("num", num + "");
        postRequest(InterfaceUrlConstants.PEOPLESEA_ALLOW, params, listener,
                GetDimoundResponse.class);
    }
    /**
     * 获得好友头像
     *
     * @param uid 好友id
     */
    public static void getOtherIcon(long uid,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The friend's id is sent as uid; the logged-in user is not included here.
        params.put("uid", uid + "");
        postRequest(InterfaceUrlConstants.OTHER_ICON, params, listener,
                GetotherRespnse.class);
    }

    /**
     * 删除好友
     *
     * @param roomid 房间id
     */
    public static void getRemove(long roomid,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // The removal is keyed by a room id, not a user id, so callers must pass the id of the
        // shared room.
        params.put("roomid", roomid + "");
        postRequest(InterfaceUrlConstants.OTHER_REMOVE, params, listener,
                GetDimoundResponse.class);
    }

    /**
     * 阿里支付接口
     *
     * @param amount   总数量
     * @param useType  钻石数
     */
    public static void aliPay(int amount, int useType,DisposeDataListener<StringResponse> listener) {
        RequestParams params = new RequestParams();
        // This overload puts UserService.getLoginToken() into the body as token explicitly; no
        // other method here adds the token to its fields.
        params.put("token", UserService.getLoginToken());
        params.put("amount", amount + "");
        params.put("useType", useType + "");
        postRequest(InterfaceUrlConstants.ALIPAY, params, listener,
                StringResponse.class);
    }

    /**
     * 阿里支付接口
     *
     * @param id   课程id
     */
    public static void aliPay(long id,DisposeDataListener<StringResponse> listener) {
        RequestParams params = new RequestParams();
        // Java overload resolution picks this version for two-argument calls and the amount
        // version for three-argument calls. An int id passed with a listener therefore widens to
        // long and lands here.
        params.put("id", id + "");
        postRequest(InterfaceUrlConstants.ALIPAYCOURSE, params, listener,
                StringResponse.class);
    }

    /**
     * 获取推荐视频列表
     *
     * @param page
     */
    public static void getCommendVideo(int page,DisposeDataListener<PeopleVideoBeanRespons> listener) {
        RequestParams params = new RequestParams();
        // Sends the logged-in user's id along with the page, so the same page number can give
        // different lists for different users.
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("page", page + "");
        postRequest(InterfaceUrlConstants.TUI_VIDEO, params, listener,
                PeopleVideoBeanRespons.class);
    }

    /**
     * 保持在线
     */
    public static void getonLine(DisposeDataListener<GetDimoundResponse> listener) {
        RequestParams params = new RequestParams();
        // Unlike onlineLoop, this heartbeat has no throttle and posts to ON_LINE instead of
        // ONLINE_LOOP, returning its reply to the caller.
        postRequest(InterfaceUrlConstants.ON_LINE, params, listener,
                GetDimoundResponse.class);
    }

    /**
     * 挂断视屏通话
     *
     * @param recUid 通话人的id
     * @param refuse
     */
    public static void hungupVideo(long recUid, int type, int refuse,DisposeDataListener<StringResponse> listener) {
        RequestParams params = new RequestParams();
        // Posts to INJECT_INVITE with the same three fields as inJect; only the expected response
        // type differs, StringResponse here and IntegerResponse there.
        params.put("recuid", recUid + "");
        params.put("type", type + "");
        params.put("refuse", refuse + "");
        postRequest(InterfaceUrlConstants.INJECT_INVITE, params, listener,
                StringResponse.class);
    }

    /**
     * 接受视屏通话
     */
    public static void getAcceptVideo(long otherId,DisposeDataListener<StringResponse> listener) {
        RequestParams params = new RequestParams();
        // The accepting user goes in uid and the caller in otherid, with a StringResponse reply.
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("otherid", otherId + "");
        postRequest(InterfaceUrlConstants.ACCEPTVIDEO, params, listener,
                StringResponse.class);
    }

    /**
     * 接受通话时通知服务器
     *
     * @param otherId 通话人的id
     *
     */
    public static void getVideoLaunch(long otherId, int type,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends the same uid and otherid pair as getAcceptVideo plus the call type, but to LAUNCH
        // with an IntegerResponse reply.
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("otherid", otherId + "");
        params.put("type", type + "");

        postRequest(InterfaceUrlConstants.LAUNCH, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获得人脉数据列表
     */
    public static void getPepMountain(int page,DisposeDataListener<PeopleMountainResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        // Posts to a literal address instead of an InterfaceUrlConstants entry, so changing the
        // server settings in that class does not move this request.
        postRequest("http://api.example/jy/", params, listener, PeopleMountainResponse.class);
    }

    /**
     * 获得人脉数据列表
     */
    public static void getPeopleSeaByType(int page, int type,DisposeDataListener<PeopleMountainResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("type", type + "");
        // Posts to a literal address as getPepMountain does, adding a type filter to the page
        // number.
        postRequest("http://api.example/jy/users", params, listener, PeopleMountainResponse.class);
    }

    /**
     * 获得发现界面数据列表
     */
    public static void getFind(DisposeDataListener<FindBeanResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields; the whole discover screen comes back as one FindBeanResponse.
        postRequest(InterfaceUrlConstants.PEP_FIND, params, listener, FindBeanResponse.class);
    }

    /**
     * 获得v消息界面展示页面
     *
     * @param page 页码
     */
    public static void getMessageList(int page,DisposeDataListener<FirstMsgListResponse> listener) {
        RequestParams params = new RequestParams();
        // Only the page is sent, so which user's conversations are listed is not set by any field
        // here.
        params.put("page", page + "");
        postRequest(InterfaceUrlConstants.PEP_MESSAGELIST, params, listener,
                FirstMsgListResponse.class);
    }

    /**
     * 获得v接收消息的用户的消息
     *
     * @param page    页码
     * @param sendUid 接受消息的用户
     */
    public static void getMessageDetailList(int page, long sendUid,DisposeDataListener<MsgResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        // The other party's id travels under the key senduid.
        params.put("senduid", sendUid + "");
        postRequest(InterfaceUrlConstants.PEP_MESSAGDETAIL, params, listener, MsgResponse.class);
    }

    /**
     * 发送消息
     *
     * @param content  内容
     * @param receUid
     */
    public static void sendMessageList(String content, long receUid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The message text is sent as entered, and the recipient goes under receuid.
        params.put("content", content);
        params.put("receuid", receUid + "");
        postRequest(InterfaceUrlConstants.SEDN_MSG, params, listener,
                IntegerResponse.class);
    }

    /**
     * 改变个人签名
     *
     * @param desc 内容
     */
    public static void changeSign(String desc,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The new signature text is sent under desc as given.
        params.put("desc", desc);
        postRequest(InterfaceUrlConstants.EDT_SIGN, params, listener,
                IntegerResponse.class);
    }

    /**
     * 视频通话和语音开关
     *
     * @param type
     * @param recUid
     * @param status
     */
    public static void videoVocieCan(int type, long recUid, int status,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // All three values become text; type and status are passed straight through without any
        // range check here.
        params.put("type", type + "");
        params.put("recuid", recUid + "");
        params.put("status", status + "");
        postRequest(InterfaceUrlConstants.VOICE_VIDEO, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获得附近的人
     *
     * @param page 页码
     */
    public static void getListNearby(int page,DisposeDataListener<GetNearbyResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends only the page, unlike getListVisitor, which also sends the logged-in user's id.
        params.put("page", page + "");
        postRequest(InterfaceUrlConstants.NEARBY, params, listener,
                GetNearbyResponse.class);
    }

    /**
     * 获得访客列表
     *
     * @param page 页码
     */
    public static void getListVisitor(int page,DisposeDataListener<GetVisitorResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("uid", UserService.getLoginUserId() + "");
        postRequest(InterfaceUrlConstants.VISITOR, params, listener,
                GetVisitorResponse.class);
    }

    /**
     * 点评
     *
     * @param cid   评论id
     * @param reply 评论内容
     * @param star  五角星
     */
    public static void sendReply(int cid, String reply, int star,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // cid is an int, so comment ids above Integer.MAX_VALUE cannot be passed. star is sent as
        // given, with no client-side bound.
        params.put("cid", cid + "");
        params.put("reply", reply);
        params.put("star", star + "");
        postRequest(InterfaceUrlConstants.SEND_REPLY, params, listener,
                IntegerResponse.class);
    }

    /**
     * 邀请他人视频
     *
     * @param type
     * @param recUid
     * @param refuse
     */
    public static void inJect(int type, long recUid, int refuse,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The invitation type, recipient and refuse flag are all sent as text to INJECT_INVITE.
        params.put("type", type + "");
        params.put("recuid", recUid + "");
        params.put("refuse", refuse + "");
        postRequest(InterfaceUrlConstants.INJECT_INVITE, params, listener,
                IntegerResponse.class);
    }

    /**
     * 充值分钟数
     *
     * @param type
     * @param recUid
     */
    public static void chageMinute(int type, long recUid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends the call type and the peer's id; the amount to add is not a field here.
        params.put("type", type + "");
        params.put("recuid", recUid + "");
        postRequest(InterfaceUrlConstants.CHAGER_MINUTE, params, listener,
                IntegerResponse.class);
    }

    /**
     * Sends num and reuid to CAN_PLAY and returns an IntegerResponse; reuid is a long here but an
     * int in getNumberHome.
     */
    public static void canPlay(int num, long reuid,DisposeDataListener<IntegerResponse> listener) {
        // The room key count and the partner's id both go out as text, for example 2 and 1001 as
        // "2" and "1001".
        RequestParams params = new RequestParams();
        params.put("num", num + "");
        params.put("reuid", reuid + "");
        postRequest(InterfaceUrlConstants.CAN_PLAY, params, listener,
                IntegerResponse.class);
    }

    /**
     * 注册接口
     */
    public static void regester(String mobile, String code, int sex,DisposeDataListener<GetLoginUserResponse> listener) {
        // Sends phone number, verification code and sex in one request, ending in the same
        // GetLoginUserResponse type as WeChat login.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("sex", sex + "");
        postRequest(InterfaceUrlConstants.REG_SEX, params, listener,
                GetLoginUserResponse.class);
    }

    /**
     * 日志
     */
    public static void logInfo(int type) {
        RequestParams params = new RequestParams();
        params.put("type", type + "");
        // The listener deliberately does nothing: the reply is parsed and dropped, and a failed
        // request is silently ignored, so callers get no signal either way.
        DisposeDataListener<IntegerResponse> listener = new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse result) {

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        };
        postRequest(InterfaceUrlConstants.LOGINFO, params, listener,
                IntegerResponse.class);
    }

    /**
     * 邀请出入最小化点击
     */
    public static void activityLog() {
        RequestParams params = new RequestParams();
        // A no-op listener, as in logInfo, makes this a fire-and-forget post with no fields;
        // failures are not reported.
        DisposeDataListener<IntegerResponse> listener = new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse result) {

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        };
        postRequest(InterfaceUrlConstants.ACTIVITYLOG, params, listener,
                IntegerResponse.class);
    }

    /**
     * 云邀请出入最小化点击
     */
    public static void interceptLog() {
        RequestParams params = new RequestParams();
        // Same fire-and-forget pattern as activityLog, aimed at INTERCEPTLOG.
        DisposeDataListener<IntegerResponse> listener = new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse result) {

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        };
        postRequest(InterfaceUrlConstants.INTERCEPTLOG, params, listener,
                IntegerResponse.class);
    }

    /**
     * 在线心跳，两次之间至少间隔 minLoopTime
     */
    public static void onlineLoop() {
        // Skips the call if less than 10,000 ms have passed since the last send. For example, a
        // heartbeat at time T blocks calls at T+5,000 and allows one at T+12,000.
        if (System.currentTimeMillis() - lastOnlineLoop < minLoopTime) {
            return;
        }
        // The timestamp is set before the request goes out, so a request that later fails still
        // counts and blocks the next ten seconds.
        lastOnlineLoop = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        // No result is read, so the heartbeat's outcome never reaches any caller.
        DisposeDataListener<IntegerResponse> listener = new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse result) {

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        };
        postRequest(InterfaceUrlConstants.ONLINE_LOOP, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获取收益
     */
    public static void getWealth(DisposeDataListener<DoubleRespones> listener) {
        RequestParams params = new RequestParams();
        // No fields are sent; earnings come back as a single DoubleRespones value.
        postRequest(InterfaceUrlConstants.GET_WEALTH, params, listener,
                DoubleRespones.class);
    }
    /**
     * 获取财富
     */
    public static void getWealthMoney(int page, int itemstype,DisposeDataListener<GetWealthIncomeResponse> listener) {
        RequestParams params = new RequestParams();
        // itemstype goes out under the key type together with the page number.
        params.put("page", page + "");
        params.put("type", itemstype + "");
        postRequest(InterfaceUrlConstants.GET_WEALTH_SAHARE, params, listener,
                GetWealthIncomeResponse.class);
    }

    /**
     * 获取边界炸弹求
     */
    public static void getBomb(DisposeDataListener<GetBubbleResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields and parses the reply as GetBubbleResponse.
        postRequest(InterfaceUrlConstants.GET_BOUBLE, params, listener,
                GetBubbleResponse.class);
    }

    /**
     * 快速查找
     *
     * @param uid 自己的id
     */
    public static void canTalk(long uid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The id is supplied by the caller rather than read from UserService, so the caller
        // decides whose status is checked.
        params.put("uid", uid + "");
        postRequest(InterfaceUrlConstants.GET_TALK, params, listener,
                IntegerResponse.class);
    }

    public static void call(long otheruid, int type,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The logged-in user is sent as uid and the callee as otheruid; the call type is passed
        // through as text.
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("otheruid", otheruid + "");
        params.put("type", type + "");
        postRequest(InterfaceUrlConstants.CALL, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获得wuwu个人资料
     *
     * @param uid
     */
    public static void getWuWuPersonAllData(long uid,DisposeDataListener<GetPersonlaDatarResponse> listener) {
        RequestParams params = new RequestParams();
        // Same request shape and response type as getPersonAllData, but sent to
        // WUWUPERSONFIRSTLIST.
        params.put("uid", uid + "");
        postRequest(InterfaceUrlConstants.WUWUPERSONFIRSTLIST, params, listener,
                GetPersonlaDatarResponse.class);
    }

    /**
     * 评论评论
     */
    public static void getCommentComment(long wuwuid, long id, int page,DisposeDataListener<GetCommentCommentResponse> listener) {
        RequestParams params = new RequestParams();
        // Identifies the article by wuwuid and the parent comment by id, paged by page.
        params.put("wuwuid", wuwuid + "");
        params.put("id", id + "");
        params.put("page", page + "");
        postRequest(InterfaceUrlConstants.FINDCOMMENTCOMMENT, params, listener,
                GetCommentCommentResponse.class);
    }

    /**
     * 保存文章评论评论
     *
     * @param id        文章id
     * @param touid     被评论者的uid
     * @param commentid 0表示文章
     * @param comment   评论内容
     */
    public static void saveCommentComment(long id, long touid, long commentid, String comment,DisposeDataListener<GetIsOrSuccessResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        params.put("touid", touid + "");
        // Example: replying to comment 17 by user 9 under article 5 sends id=5, touid=9,
        // commentid=17; a top-level comment on the article sends commentid=0.
        params.put("commentid", commentid + "");
        params.put("comment", comment);
        postRequest(InterfaceUrlConstants.SAVECOMMENTCOMMENT, params, listener,
                GetIsOrSuccessResponse.class);
    }

    /**
     * 获取话题uCG列表
     *
     * @param page  页面id
     * @param topic 话题id
     */
    public static void getTopicUgcList(int page, long topic,DisposeDataListener<GetWuwuUgcListResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        // Both the page and the topic id are sent as text, for example page 2 of topic 40 as "2"
        // and "40".
        params.put("topic", topic + "");
        postRequest(InterfaceUrlConstants.TOPICUGC, params, listener,
                GetWuwuUgcListResponse.class);
    }

    /**
     * 获取无无UCG列表
     *
     * @param page 页面id
     */
    public static void getWuWuUgcList(int page,DisposeDataListener<GetWuwuUgcListResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        // The page size is fixed here at 6 items, so page 3 asks for the third group of six.
        params.put("showsize", "6");
        postRequest(InterfaceUrlConstants.WUWUUGCLIST, params, listener,
                GetWuwuUgcListResponse.class);
    }

    /**
     * 赞别人文章
     *
     * @param ugcid 文章id
     */
    public static void wuwuLike(long ugcid,DisposeDataListener<GetIsOrSuccessResponse> listener) {
        RequestParams params = new RequestParams();
        // Only the post id is sent; whose like it is is not set by any field here.
        params.put("ugcid", ugcid + "");
        postRequest(InterfaceUrlConstants.WUWU_LIKE, params, listener,
                GetIsOrSuccessResponse.class);
    }

    /**
     * 保存无无评论
     *
     * @param id      文章id
     * @param comment 文章内容
     */
    public static void saveWuwuComment(long id, String comment,DisposeDataListener<GetIsOrSuccessResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends the post id and the raw comment text, with a GetIsOrSuccessResponse reply.
        params.put("id", id + "");
        params.put("comment", comment);
        postRequest(InterfaceUrlConstants.SAVEWUWUCOMMENT, params, listener,
                GetIsOrSuccessResponse.class);
    }

    /**
     * 获取wuwu方案
     *
     * @param id   文章id
     * @param page 页面
     */
    public static void getWuwuDescComment(long id, int page,DisposeDataListener<GetWuwuDescCommentResponse> listener) {
        RequestParams params = new RequestParams();
        // Paged comments for one post, keyed by its id.
        params.put("id", id + "");
        params.put("page", page + "");
        postRequest(InterfaceUrlConstants.WUWU_DESC_COMMENT, params, listener,
                GetWuwuDescCommentResponse.class);
    }

    /**
     * 发布无无帖子
     *
     * @param files   文件
     * @param content 内容
     * @param titleid 文章id
     * @param nicktype
     */
    public static void getPostTieIsSuccess(List<File> files, String content,
                                           int titleid, int nicktype,DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("titleid", titleid + "");
        params.put("nicktype", nicktype + "");

        // A null or empty list takes the plain form POST. Any files switch the request to
        // multipart, while the URL and response type stay the same.
        if (files != null && files.size() != 0) {
            for (int i = 0; i < files.size(); i++) {
                // Files are keyed p0, p1 and so on, so two images go out as p0 and p1.
                params.fileParams.put("p" + i, files.get(i));
            }
            postMultiPostRequest(InterfaceUrlConstants.WUWUPERSONPOSTTIE, params, listener,
                    GetPostTiePiceSuccessRespones.class);

        } else {
            // Same endpoint and fields as the multipart branch, only without file parts.
            postRequest(InterfaceUrlConstants.WUWUPERSONPOSTTIE, params, listener,
                    GetPostTiePiceSuccessRespones.class);
        }
    }

    /**
     * 打招呼
     */
    public static void callMsg(long recevid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Sender and recipient go under sendid and recevid. canCall sends exactly the same two
        // fields to a different endpoint.
        params.put("sendid", UserService.getLoginUserId() + "");
        params.put("recevid", recevid + "");
        postRequest(InterfaceUrlConstants.MSGCALL, params, listener,
                IntegerResponse.class);
    }

    /**
     * 查看是否是靓妹
     */
    public static void canCall(long recevid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Same fields as callMsg but to CANCALL, so the two differ only by URL.
        params.put("sendid", UserService.getLoginUserId() + "");
        params.put("recevid", recevid + "");
        postRequest(InterfaceUrlConstants.CANCALL, params, listener,
                IntegerResponse.class);
    }

    /**
     * 用户信息日志
     */
    public static void userinfoLog(long otherUid) {
        RequestParams params = new RequestParams();
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("otheruid", otherUid + "");
        // An anonymous raw listener that ignores both outcomes makes this log call
        // fire-and-forget; the reply is still parsed as IntegerResponse and then dropped.
        postRequest(InterfaceUrlConstants.USERINFO_LOG, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        },
                IntegerResponse.class);
    }

    /**
     * 签到
     *
     * @param flag
     */
    public static void loginSign(int flag,DisposeDataListener<LoginSignResponse> listener) {
        RequestParams params = new RequestParams();
        // The flag is passed through as text with the logged-in user's id; what each value means
        // is up to the server.
        params.put("uid", UserService.getLoginUserId() + "");
        params.put("flag", flag + "");
        postRequest(InterfaceUrlConstants.LOGIN_SIGN, params, listener,
                LoginSignResponse.class);
    }

    /**
     * 随机获得一个女名
     *
     * @param sex
     */
    public static void getRandNickName(int sex,DisposeDataListener<StringResponse> listener) {
        RequestParams params = new RequestParams();
        // Only the sex is sent, so each call may return a different name.
        params.put("sex", sex + "");
        postRequest(InterfaceUrlConstants.GETRANDNICKNAME, params, listener,
                StringResponse.class);
    }

    /**
     * 保存昵称
     *
     * @param sex      性别
     * @param age      年龄
     * @param nickName 昵称
     * @param type     0为男号，1为女号
     */
    public static void regNickName(int sex, int age, String nickName, int type,DisposeDataListener<GetRegNickResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("sex", sex + "");
        params.put("age", age + "");
        params.put("nickname", nickName);
        // The same channel meta-data that reg sends as channel goes out here under fromChannel.
        params.put("fromChannel", MeApplication.getApplication().getStringMetaData("UMENG_CHANNEL"));
        // The version comes from CommonUtil.getVerName, while reg uses getVersionName and
        // getCleanSwitch uses getVersionCode, so the three requests may report the version
        // differently.
        params.put("version", CommonUtil.getVerName(MeApplication.getContext()));
        params.put("type", type + "");
        postRequest(InterfaceUrlConstants.NICKNAMEREG, params, listener, GetRegNickResponse.class);
    }

    /**
     * 获得随机一个打招呼语句
     *
     * @param type 0是男号打致意语，1是女号打招呼语，2是问答语
     */
    public static void getCallContent(int type,DisposeDataListener<StringListResponse> listener) {
        RequestParams params = new RequestParams();
        // The type code picks which set of greetings comes back as a StringListResponse.
        params.put("type", type + "");
        postRequest(InterfaceUrlConstants.GETCALLCONTENT, params, listener, StringListResponse.class);
    }

    /**
     * 打招呼功能
     *
     * @param uids
     */
    public static void sayHi(List<Long> uids, String content,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The ids are turned into JSON by JsonUtils.collection2Json and sent as one text field, so
        // greeting users 3 and 8 makes a single uids value.
        params.put("uids", JsonUtils.collection2Json(uids).toString());
        params.put("content", content);
        postRequest(InterfaceUrlConstants.SAYHI, params, listener, IntegerResponse.class);
    }

    /**
     * 打招呼的推荐列表
     *
     */
    public static void sayHiRecommend(DisposeDataListener<SayHiRecommendResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields; the candidates for greeting come back as a SayHiRecommendResponse.
        postRequest(InterfaceUrlConstants.SAYHIRECOMMEND, params, listener, SayHiRecommendResponse.class);
    }

    /**
     * 获得动态
     *
     * @param enterType 0是发现界面，1是我的=》无无说
     */
    public static void dynamic(int enterType,int page,DisposeDataListener<GetWuwuUgcListResponse> listener) {
        RequestParams params = new RequestParams();
        // enterType goes out under the key type, alongside the page.
        params.put("type", enterType + "");
        params.put("page", page + "");
        postRequest(InterfaceUrlConstants.DYNAMIC, params, listener, GetWuwuUgcListResponse.class);
    }

    /**
     * 微信支付接口
     *
     * @param finalAmount 总金额
     * @param useType     钻石数
     */
    public static void wxPay(int finalAmount, EPayType useType,DisposeDataListener<StringResponse> listener) {
        RequestParams params = new RequestParams();
        params.put("amount", finalAmount + "");
        // The enum is reduced to its numeric code with getType(), so the server sees a number, not
        // the constant's name.
        params.put("useType", useType.getType() + "");
        postRequest(InterfaceUrlConstants.WXPAY, params, listener, StringResponse.class);
    }
    /**
     * 微信支付接口
     *
     * @param id 课程id
     */
    public static void wxPayCourse(long id,DisposeDataListener<StringResponse> listener) {
        RequestParams params = new RequestParams();
        // Course purchase by id, the WeChat counterpart of the single-id aliPay overload.
        params.put("id", id + "");
        postRequest(InterfaceUrlConstants.WXPAYCOURSE, params, listener, StringResponse.class);
    }

    /**
     * 获得别人给我打招呼留言集合的最大id
     */
    public static void lastMsgId(DisposeDataListener<LongResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields and reads the highest id back as a LongResponse.
        postRequest(InterfaceUrlConstants.LASTMSGID, params, listener,
                LongResponse.class);
    }

    /**
     * 获取金币数量
     */
    public static void goldNum(DisposeDataListener<MyInfoResponse> listener) {
        RequestParams params = new RequestParams();
        // Despite fetching a coin count, the reply is parsed as the broader MyInfoResponse.
        postRequest(InterfaceUrlConstants.GOLDNUM, params, listener,
                MyInfoResponse.class);
    }

    /**
     * 获取别人的个人信息,拿到微信和qq
     */
    public static void findUserInfo(long uid,DisposeDataListener<FindUserInfoResponse> listener) {
        RequestParams params = new RequestParams();
        // The target user's id goes out as uid, with the contact details returned in
        // FindUserInfoResponse.
        params.put("uid", uid + "");
        postRequest(InterfaceUrlConstants.FINDUSER, params, listener,
                FindUserInfoResponse.class);
    }


    /**
     * 给对方发送交换微信和qq
     */
    public static void sendInfoCard(long uid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends only the recipient's id; the sender is not a field here.
        params.put("uid", uid + "");
        postRequest(InterfaceUrlConstants.SENDINFOCARD, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获得礼物列表
     */
    public static void getGiftList(DisposeDataListener<GiftListResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields; the available gifts come back as a GiftListResponse.
        postRequest(InterfaceUrlConstants.GIFTLIST, params, listener,
                GiftListResponse.class);
    }

    /**
     * 获得消息提示列表
     */
    public static void getMsgTips(DisposeDataListener<StringListResponse> listener) {
        RequestParams params = new RequestParams();
        // Same empty request as getGiftList, but the reply is a list of strings.
        postRequest(InterfaceUrlConstants.MSGTIPS, params, listener,
                StringListResponse.class);
    }

    /**
     * 给对方发送礼物
     */
    public static void sendGift(long touid, long giftid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // The recipient and the gift are identified by id, both sent as text.
        params.put("touid", touid + "");
        params.put("giftid", giftid + "");
        postRequest(InterfaceUrlConstants.SENDGIFT, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获取对方的远端uid
     */
    public static void getVideoRemoteUid(String uid,DisposeDataListener<LongResponse> listener) {
        RequestParams params = new RequestParams();
        // The uid is already a String and is passed through unchanged, unlike the numeric ids
        // elsewhere.
        params.put("uid", uid);
        postRequest(InterfaceUrlConstants.GETVIDEOREMOTEUID, params, listener,
                LongResponse.class);
    }

    /**
     * 发送求助信息
     */
    public static void sendQA(long uid,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Only the user id is sent under uid.
        params.put("uid", uid + "");
        postRequest(InterfaceUrlConstants.SENDQA, params, listener,
                IntegerResponse.class);
    }

    /**
     * 回答问题
     */
    public static void answerQA(long uid, long qaid, String content,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends the question id, the answer text and the user id together.
        params.put("uid", uid + "");
        params.put("qaid", qaid + "");
        params.put("content", content);
        postRequest(InterfaceUrlConstants.ANSWERQA, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获取中老年求助在线人数
     */
    public static void getOnlineNum(DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields and returns the count as an IntegerResponse.
        postRequest(InterfaceUrlConstants.ONLINENUM, params, listener,
                IntegerResponse.class);
    }

    /**
     * 设置视频和语音静音开关
     */
    public static void setSwitch(int type, int status,DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // type picks the switch and status its setting; both are sent as text with no range check
        // here.
        params.put("type", type + "");
        params.put("status", status + "");
        postRequest(InterfaceUrlConstants.SETSWITCH, params, listener,
                IntegerResponse.class);
    }

    /**
     * 获得文章详情内容
     */
    public static void getArticleInfo(long id,DisposeDataListener<String> listener) {
        RequestParams params = new RequestParams();
        // The article id is concatenated onto the URL and the body has no fields. The response
        // class is String, so the listener gets the body as text rather than a model object.
        postRequest(InterfaceUrlConstants.GETARTICLEINFO + id, params, listener, String.class);
    }

    /**
     * 获得课程列表
     */
    public static void getCourseList(long id,DisposeDataListener<GetCourseListResponse> listener) {
        RequestParams params = new RequestParams();
        // Lists the courses under the given id.
        params.put("id", id + "");
        postRequest(InterfaceUrlConstants.COURSELIST, params, listener, GetCourseListResponse.class);
    }
    /**
     * 获得所有课程
     */
    public static void getAllCourse(DisposeDataListener<GetCourseResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends no fields and returns every course in one GetCourseResponse.
        postRequest(InterfaceUrlConstants.COURSE, params, listener, GetCourseResponse.class);
    }

    /**
     * 设置是否大清理
     *
     */
    public static void getCleanSwitch(DisposeDataListener<IntegerResponse> listener) {
        RequestParams params = new RequestParams();
        // Sends the channel meta-data and the integer version code, for example a version code of
        // 12 as "12", so the server can answer per channel and build.
        params.put("channel", MeApplication.getApplication().getStringMetaData("UMENG_CHANNEL"));
        params.put("version", MeApplication.getApplication().getVersionCode() + "");
        postRequest(InterfaceUrlConstants.CLEAN_SWITCH, params, listener, IntegerResponse.class);
    }
}
