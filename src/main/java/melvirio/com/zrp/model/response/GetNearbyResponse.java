package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.User;

import java.util.List;

/**
 * Reply of /jy/nearby: users near the login user.
 */
public class GetNearbyResponse {
    private List<User> data;

    public List<User> getData() {
        return data;
    }
}
