package melvirio.com.zrp.model.response;

/**
 * Reply whose data is a user or message id.
 */
public class LongResponse {
    private long data;

    public long getData() {
        return data;
    }
}
