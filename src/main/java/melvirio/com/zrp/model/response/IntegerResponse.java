package melvirio.com.zrp.model.response;

/**
 * Reply whose data is a result code or count.
 */
public class IntegerResponse {
    private int data;

    public int getData() {
        return data;
    }
}
