package melvirio.com.zrp.model.response;

/**
 * Reply of /updateuserinfo: saved when resCode and data are 1.
 */
public class GetChangePersonDataResponse {
    public int resCode;
    public int data;
}
