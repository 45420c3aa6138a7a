package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.PeopleMountainBean;

import java.util.List;

/**
 * Reply of /jy/users: one page of user cards.
 */
public class PeopleMountainResponse {
    public List<PeopleMountainBean> data;
}
