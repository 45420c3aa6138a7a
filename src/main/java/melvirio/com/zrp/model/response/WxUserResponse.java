package melvirio.com.zrp.model.response;

/**
 * Replies of WeChat's account server: sns/oauth2/access_token (access_token, openid) and sns/userinfo
 * (nickname, sex 1 male 2 female, headimgurl, openid).
 */
public class WxUserResponse {
    public String access_token, openid, nickname, headimgurl;
    public int sex;
}
