package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.User;

/**
 * Reply of a sign-up: the new user and its login token.
 */
public class GetLoginUserResponse {
    public String token;
    private User data;

    public User getData() {
        return data;
    }
}
