package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.Visitor;

import java.util.List;

/**
 * Reply of /visitor: who looked at the login user.
 */
public class GetVisitorResponse {
    private List<Visitor> data;

    public List<Visitor> getData() {
        return data;
    }
}
