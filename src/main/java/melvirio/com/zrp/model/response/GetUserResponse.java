package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.User;

/**
 * Reply of /getuser: one user.
 */
public class GetUserResponse {
    private User data;

    public User getData() {
        return data;
    }
}
