package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.User;

/**
 * Reply of /finduserinfo: one user.
 */
public class GetPersonlaDatarResponse {
    private User data;

    public User getData() {
        return data;
    }
}
