package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.FirstMsgList;

/**
 * Reply of /jy/msglist: recommended users and message rows.
 */
public class FirstMsgListResponse {
    private FirstMsgList data;

    public FirstMsgList getData() {
        return data;
    }
}
