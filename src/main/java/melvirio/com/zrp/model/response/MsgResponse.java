package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.Msg;

import java.util.List;

/**
 * Reply of /jy/msg/detail: one page of a conversation, oldest first.
 */
public class MsgResponse {
    public List<Msg> data;
}
