package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.PeopleMountainBean;

/**
 * Reply of /jy/finduserinfo: one user's profile.
 */
public class FindUserInfoResponse {
    private PeopleMountainBean data;

    public PeopleMountainBean getData() {
        return data;
    }
}
