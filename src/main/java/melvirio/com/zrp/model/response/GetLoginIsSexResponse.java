package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.User;

/**
 * Reply of /jy/loginauthmobile: data.code 0 wrong code, 1 new number, 2 logged in with data.user and token.
 */
public class GetLoginIsSexResponse {
    public String token;
    private LoginResult data;

    public LoginResult getData() {
        return data;
    }

    public static class LoginResult {
        private int code;
        private User user;

        public int getCode() {
            return code;
        }

        public User getUser() {
            return user;
        }
    }
}
