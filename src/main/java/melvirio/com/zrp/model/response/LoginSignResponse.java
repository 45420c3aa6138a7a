package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.SignBean;

/**
 * Reply of /getSigned: the sign-in state.
 */
public class LoginSignResponse {
    private SignBean data;

    public SignBean getData() {
        return data;
    }
}
