package melvirio.com.zrp.model.response;

/**
 * Reply carrying the diamond balance.
 */
public class GetDimoundResponse {
    public int data;
}
