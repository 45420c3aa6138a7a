package melvirio.com.zrp.model.response;

/**
 * Reply of /updateicon: set when resCode is 1 and data.orSucceed.
 */
public class GetChangePhotoIsSuccedResponse {
    public int resCode;
    public Result data;

    public static class Result {
        public boolean orSucceed;
    }
}
