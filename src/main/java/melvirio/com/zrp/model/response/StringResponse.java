package melvirio.com.zrp.model.response;

/**
 * Reply whose data is a text (nickname, pay URL).
 */
public class StringResponse {
    private String data;

    public String getData() {
        return data;
    }
}
