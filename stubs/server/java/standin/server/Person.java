// A user kept by the stand-in server, and how its replies show a user.
package standin.server;

import java.util.LinkedHashMap;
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
    public boolean wechat;
    /** Time of the last heartbeat (/online, /jy/online), 0 if none. */
    public long lastSeen;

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
        return m;
    }
}
