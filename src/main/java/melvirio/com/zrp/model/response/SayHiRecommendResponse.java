package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.User;

import java.util.List;

/**
 * Reply of /user/staruser: users to greet.
 */
public class SayHiRecommendResponse {
    private List<User> data;

    public List<User> getData() {
        return data;
    }
}
