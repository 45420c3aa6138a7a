package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.User;

/**
 * Reply of the quick sign-up: the new user and its login token.
 */
public class GetRegNickResponse {
    public String token;
    private User data;

    public User getData() {
        return data;
    }
}
