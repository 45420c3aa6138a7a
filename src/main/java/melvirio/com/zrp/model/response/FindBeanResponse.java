package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.PeopleMountainBean;

import java.util.List;

/**
 * Reply of /jy/find: the users of the find tab.
 */
public class FindBeanResponse {
    public List<PeopleMountainBean> data;
}
