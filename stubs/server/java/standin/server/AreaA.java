// Stand-in server calls of area A: SMS code, phone login, sign-up and binding, quick sign-up, binding flags.
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;

class AreaA {

    static void install(final StandInServer s) {
        s.on("/jy/sendcode", r -> {
            String mobile = r.p("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                return s.ok(0);
            }
            s.codes.put(mobile, String.format("%04d", s.random.nextInt(10000)));
            return s.ok(1);
        });
        // code 0: wrong code; 1: number not signed up yet (the code stays valid for /jy/reg); 2: logged in
        s.on("/jy/loginauthmobile", r -> {
            String mobile = r.p("mobile").trim();
            Person u = s.userByPhone(mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            if (!codeOk(s, mobile, r.p("code"))) {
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
            String mobile = r.p("mobile").trim();
            int sex = r.i("sex", -1);
            if (!codeOk(s, mobile, r.p("code")) || (sex != 0 && sex != 1)) {
                return null; // rejected: SexActivity's null branch stays on the page
            }
            s.codes.remove(mobile);
            Person u = s.userByPhone(mobile);
            if (u == null) {
                u = s.addUser(mobile, s.randomNickname(sex), sex, 0);
            }
            return s.loggedIn(u);
        });
        s.on("/resource/v2/userservice/getnickname", r -> s.ok(s.randomNickname(r.i("sex", -1))));
        s.on("/resource/v2/userservice/nicknamereg", r -> {
            String nickname = r.p("nickname").trim();
            int sex = r.i("sex", -1);
            if (sex != 0 && sex != 1) {
                throw new StandInServer.Status(400); // RegisterSecondActivity takes any reply as signed up
            }
            Person u = s.addUser("", nickname.isEmpty() ? s.randomNickname(sex) : nickname, sex, r.i("age", 0));
            u.purpose = r.i("type", 0);
            return s.loggedIn(u);
        });
        s.on("/bound", r -> {
            Person u = r.needMe();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mobile", u.phone == null || u.phone.isEmpty() ? 0 : 1);
            data.put("weichat", u.wechat ? 1 : 0);
            return s.ok(data);
        });
        s.on("/intercept", r -> s.ok(s.hits(r.path)));
    }

    private static boolean codeOk(StandInServer s, String mobile, String code) {
        String issued = s.codes.get(mobile);
        return issued != null && issued.equals(code.trim());
    }
}
