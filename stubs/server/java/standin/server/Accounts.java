// Stand-in server calls: SMS code, phone login, sign-up and binding, quick sign-up, binding flags,
// WeChat login and binding, and WeChat's account server (codes, access tokens, user info).
package standin.server;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class Accounts {
    /** Codes WeChat's account server issued, each for its account (per server). */
    private static final Map<StandInServer, Map<String, WxUser>> WX_CODES = new WeakHashMap<>();

    /** An account of WeChat's account server; sex as WeChat gives it: 1 male, 2 female. */
    public static class WxUser {
        public String openid, nickname, headimgurl;
        public int sex;
    }

    /** Test call: a new WeChat account. */
    public static WxUser wechatUser(StandInServer s, String nickname, int sex) throws IOException {
        WxUser u = new WxUser();
        u.openid = "o" + Long.toHexString(s.random.nextLong());
        u.nickname = nickname;
        u.sex = sex;
        u.headimgurl = s.avatar(nickname.hashCode());
        return u;
    }

    /** Test call, as the WeChat app when its user agrees to log in to this app: a one-time code for the account. */
    public static String wechatCode(StandInServer s, WxUser u) {
        synchronized (s) {
            String code = Long.toHexString(s.random.nextLong());
            WX_CODES.get(s).put(code, u);
            return code;
        }
    }

    static void install(final StandInServer s) {
        s.on("/jy/sendcode", r -> {
            String mobile = r.param("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                return s.ok(0);
            }
            s.codes.put(mobile, String.format("%04d", s.random.nextInt(10000)));
            return s.ok(1);
        });
        // code 0: wrong code; 1: number not signed up yet (the code stays valid for /jy/reg); 2: logged in
        s.on("/jy/loginauthmobile", r -> {
            String mobile = r.param("mobile").trim();
            Person u = s.userByPhone(mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            if (!codeOk(s, mobile, r.param("code"))) {
                data.put("code", 0);
                return s.ok(data);
            }
            Person me = r.me();
            if (u == null && me != null) { // binding from account settings: the number goes to the session's user
                me.phone = mobile;
                u = me;
            }
            if (u == null) {
                data.put("code", 1);
                return s.ok(data);
            }
            s.codes.remove(mobile);
            data.put("code", 2);
            data.put("user", u.json());
            Map<String, Object> out = s.ok(data);
            out.put("token", s.login(u));
            return out;
        });
        s.on("/jy/reg", r -> {
            String mobile = r.param("mobile").trim();
            int sex = r.intParam("sex", -1);
            if (!codeOk(s, mobile, r.param("code")) || (sex != 0 && sex != 1)) {
                return null; // rejected: SexActivity's null branch stays on the page
            }
            s.codes.remove(mobile);
            Person u = s.userByPhone(mobile);
            if (u == null) {
                u = s.addUser(mobile, s.randomNickname(sex), sex, 0);
            }
            return s.loggedIn(u);
        });
        s.on("/resource/v2/userservice/getnickname", r -> s.ok(s.randomNickname(r.intParam("sex", -1))));
        s.on("/resource/v2/userservice/nicknamereg", r -> {
            String nickname = r.param("nickname").trim();
            int sex = r.intParam("sex", -1);
            if (sex != 0 && sex != 1) {
                throw new StandInServer.Status(400); // RegisterSecondActivity takes any reply as signed up
            }
            Person u = s.addUser("", nickname.isEmpty() ? s.randomNickname(sex) : nickname, sex, r.intParam("age", 0));
            u.purpose = r.intParam("type", 0);
            return s.loggedIn(u);
        });
        s.on("/bound", r -> {
            Person u = r.needMe();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", u.phone == null || u.phone.isEmpty() ? 0 : 1);
            data.put("weichat", u.wechat != null ? 1 : 0);
            return s.ok(data);
        });
        // WeChat's account server (api.weixin.qq.com over https through the proxy): a code once for an access
        // token and the openid, the access token for the account's user info
        final Map<String, WxUser> codes = new HashMap<>(), tokens = new HashMap<>();
        WX_CODES.put(s, codes);
        s.on("/sns/oauth2/access_token", r -> {
            WxUser u = codes.remove(r.param("code"));
            if (u == null) {
                return Collections.singletonMap("errcode", 40029);
            }
            String token = Long.toHexString(s.random.nextLong());
            tokens.put(token, u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_token", token);
            m.put("openid", u.openid);
            return m;
        });
        s.on("/sns/userinfo", r -> {
            WxUser u = tokens.get(r.param("access_token"));
            if (u == null || !u.openid.equals(r.param("openid"))) {
                return Collections.singletonMap("errcode", 40003);
            }
            return u;
        });
        // WeChat login: a known openid logs its user in, a new one makes a user of the WeChat profile;
        // with a session, the openid is bound to the session's user
        s.on("/api/1/user/bindingchat", r -> {
            String openid = r.param("openid");
            Person u = r.me();
            for (Person p : s.users.values()) {
                if (u == null && openid.equals(p.wechat)) {
                    u = p;
                }
            }
            if (u == null) {
                u = s.addUser("", r.param("nickname"), r.intParam("sex", 0), 0);
                u.icon = r.param("icon");
            }
            u.wechat = openid;
            return s.loggedIn(u);
        });
        s.on("/intercept", r -> s.ok(s.hits(r.path)));
    }

    private static boolean codeOk(StandInServer s, String mobile, String code) {
        String issued = s.codes.get(mobile);
        return issued != null && issued.equals(code.trim());
    }
}
