/*
 * Plain entity for the saved login user, read and written by DbUserDao column by column.
 */
package melvirio.com.zrp.model.db;

/**
 * 本地保存的登录用户(表DB_USER), 主键为uid
 */
public class DbUser {

    /**
     * Boxed so that null means no key yet; on insert the DAO leaves it unbound and writes SQLite's
     * new row id back here.
     */
    private Long uid;
    private String token;
    private String nickName;
    private String iconUrl;
    /**
     * A primitive, matching the NOT NULL SEX column, so an unset value is stored as 0.
     */
    private int sex;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
