/*
 * Tracks the logged-in user. The login token lives in shared preferences under token and is
 * mirrored in the DbUser table, which getLoginToken falls back to when the preference is empty;
 * getLoginUserId parses the user id out of that token. updateUser and updateToken keep the table
 * and the cache in step, logout clears both, and isTodayFirstOpen records one open per day and
 * user in the user_login preferences.
 */
package melvirio.com.zrp.service;

import android.content.Context;
import android.content.SharedPreferences;

import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.db.DbUser;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.NumberUtil;
import melvirio.com.zrp.util.SharedPreferencesUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.TimeUtil;
import melvirio.com.zrp.util.greendao.GreenDaoManager;

import java.util.List;

/**
 * 类名: UserService<br>
 * 描述: 个人信息服务类<br>
 *
 */
public class UserService {

    /**
     * 获取登录用户uid
     *
     * @return
     */
    public static long getLoginUserId() {
        // Returns 0 when there is no token, since getUidFromToken maps an empty token to 0.
        String token = getLoginToken();
        return getUidFromToken(token);
    }

    /**
     * 获取登录信息token
     *
     * @return
     */
    public static String getLoginToken() {
        String token = SharedPreferencesUtils.get(MeApplication.getContext(), "token", "").toString();
        if (token.length() == 0) {
            // With no cached token, the last row that loadAll returns is taken as the login, and
            // its token and uid are cached again.
            List<DbUser> dbUsers = GreenDaoManager.getInstance().getSession().getDbUserDao()
                    .loadAll();
            if (dbUsers != null && dbUsers.size() > 0) {
                DbUser user = dbUsers.get(dbUsers.size() - 1);
                if (user != null) {
                    token = user.getToken();
                    SharedPreferencesUtils.put(MeApplication.getContext(), "token", user.getToken());
                    SharedPreferencesUtils.put(MeApplication.getContext(), "loginUserId", user.getUid());
                }
            }
        }
        // The row's token can be null, so an empty string is returned instead, letting callers use
        // equals and length.
        return token == null ? "" : token;
    }

    /**
     * 登出
     *
     */
    public static void logout() {
        // The stored logins go too, else a later getLoginToken falls back to the last DbUser row.
        SharedPreferencesUtils.remove(MeApplication.getContext(), "token");
        SharedPreferencesUtils.remove(MeApplication.getContext(), "loginUserId");
        GreenDaoManager.getInstance().getSession().getDbUserDao().deleteAll();

        MeApplication.getApplication().currentUser = null;

    }

    /**
     * 从token中获取uid
     *
     * @param token
     * @return
     */
    public static long getUidFromToken(String token) {
        if (token == null || token.length() <= 0) {
            return 0;
        }
        // The id is the text after the last U: for abcU123, lastIndexOf gives 3 and 123 is parsed.
        // A token without a U gives lastIndexOf -1, so the whole token is parsed.
        String tmp = token.substring(token.lastIndexOf("U") + 1, token.length());
        return NumberUtil.parseLong(tmp, 0);
    }

    /**
     * 插入登录用户/更新用户显示信息数据库
     *
     * @param user
     * @param token
     */
    public static void updateUser(User user, String token) {
        // An id of 0 means no user, the same value getUidFromToken gives when there is no token.
        if (user == null || user.getId() == 0)
            return;
        DbUser dbUser = GreenDaoManager.getInstance().getSession().getDbUserDao().load(user.getId());
        if (dbUser == null) {
            dbUser = new DbUser();
            dbUser.setToken(token);
            dbUser.setNickName(user.getNickname());
            dbUser.setUid(user.getId());
            dbUser.setIconUrl(user.getIcon());
            dbUser.setSex(user.getSex());
            GreenDaoManager.getInstance().getSession().getDbUserDao().insert(dbUser);
        } else {
            if (!token.equals(dbUser.getToken())) {
                // token更换
                dbUser.setToken(token);
                // Dropping the cached token makes the next getLoginToken read a token from the
                // DbUser table again.
                SharedPreferencesUtils.remove(MeApplication.getContext(), "token");
            }
            dbUser.setNickName(user.getNickname());
            dbUser.setUid(user.getId());
            dbUser.setIconUrl(user.getIcon());
            dbUser.setSex(user.getSex());
            GreenDaoManager.getInstance().getSession().getDbUserDao().update(dbUser);
        }
    }

    /**
     * 更新用户token
     *
     * @param token
     */
    public static void updateToken(String token) {
        String loginToken = getLoginToken();
        // Only a nonempty token with a positive uid that differs from the current login token gets
        // stored.
        if (!StringUtils.isEmpty(token) && getUidFromToken(token) > 0 &&
                !loginToken.equals(token)) { // 防止多次存储
            // Rows are keyed by the uid parsed from the token.
            DbUser dbUser = GreenDaoManager.getInstance().getSession().getDbUserDao().load(getUidFromToken(token));
            if (dbUser != null) { // 已存在则更新token
                dbUser.setToken(token);
                GreenDaoManager.getInstance().getSession().getDbUserDao().update(dbUser);
            } else {
                // 新建立用户
                User loginUser = MeApplication.getApplication().getLoginUser();
                // A new row gets the token's uid and, when a login user is loaded, that user's
                // name, icon and sex.
                DbUser nDbUser = new DbUser();
                nDbUser.setUid(getUidFromToken(token));
                nDbUser.setToken(token);
                if (loginUser != null) {
                    nDbUser.setNickName(loginUser.getNickname());
                    nDbUser.setIconUrl(loginUser.getIcon());
                    nDbUser.setSex(loginUser.getSex());
                }
                GreenDaoManager.getInstance().getSession().getDbUserDao().insert(nDbUser);
            }
            // Caching the token last lets the next getLoginToken return it without touching the
            // table.
            SharedPreferencesUtils.put(MeApplication.getContext(), "token", token);
        }
    }

    public static boolean isTodayFirstOpen(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
            // last_login holds today's date string joined to the uid, as in D_42 for uid 42, so
            // this branch runs at most once per day and uid.
            if (!preferences.getString("last_login", "").equals(TimeUtil.getNow10bit() + "_" + getLoginUserId())) {
                boolean isEdit = doTodayFirstOpen(context, getLoginUserId());
                String last = preferences.getString("last_login", "");
                // true is returned only when the commit succeeded and reading back shows today's
                // value; any exception yields false.
                if (isEdit) {
                    if (last.equals(TimeUtil.getNow10bit() + "_" + getLoginUserId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean doTodayFirstOpen(Context context, long uid) {
        SharedPreferences preferences = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
        return preferences.edit().putString("last_login", TimeUtil.getNow10bit() + "_" + getLoginUserId()).commit();
    }
}
