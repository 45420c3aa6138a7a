// A user kept by the stand-in server, and how its replies show a user.
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Person {
    public long id;
    public String token = "";
    public String nickname = "";
    public String icon = "";
    public String phone = "";
    public int sex;
    public int age;
    /** The purpose picked at quick sign-up (its "type" field). */
    public int purpose;
    public boolean member;
    public int gold;
    /** The openid of the bound WeChat account, null if none. */
    public String wechat;
    /** Time of the last heartbeat (/online, /jy/online), 0 if none. */
    public long lastSeen;
    /** When the user last opened the visitors list (visits after it are unread). */
    public long visitorsSeen;
    /** Profile: city (where the user is, also 同城 and nearby), signature, love status, tags, likes, photos. */
    public String city = "";
    public String desc = "";
    public String love = "";
    public List<String> label = new ArrayList<>();
    public List<String> like = new ArrayList<>();
    public List<String> photos = new ArrayList<>();
    /** The area picked in the profile editor: "省,市,区", or "市,区" in a municipality. */
    public String area = "";
    /** The 快撩 sub-tab that lists the user besides 推荐 and 同城: 3 情感陪护, 4 神秘嘉宾, 0 none. */
    public int kind;
    /** Daily sign-in: days signed in a row, and the epoch day of the last sign-in (0 never). */
    public int signDays;
    public long signDay;

    /** Online: a heartbeat in the last five minutes. */
    public boolean online() {
        return System.currentTimeMillis() - lastSeen < 5 * 60 * 1000;
    }

    /** The user as the app's User reads it; both spellings of nickname and icon, as readers differ. */
    public Map<String, Object> json() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("nickname", nickname);
        m.put("nickName", nickname);
        m.put("icon", icon);
        m.put("iconUrl", icon);
        m.put("sex", sex);
        m.put("age", age);
        m.put("address", city);
        m.put("desc", desc);
        m.put("lastLoginDate", lastSeen == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastSeen)));
        return m;
    }
}
