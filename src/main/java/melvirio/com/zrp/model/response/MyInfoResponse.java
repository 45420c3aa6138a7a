package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.MyinfoInfo;

/**
 * Reply of /user/gold: gold and switch states.
 */
public class MyInfoResponse {
    private MyinfoInfo data;

    public MyinfoInfo getData() {
        return data;
    }
}
