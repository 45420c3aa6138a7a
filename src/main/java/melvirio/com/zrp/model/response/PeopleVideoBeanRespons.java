package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.PeopleVideoBean;

import java.util.List;

/**
 * Reply of /videouser: one page of video users.
 */
public class PeopleVideoBeanRespons {
    public List<PeopleVideoBean> data;
}
