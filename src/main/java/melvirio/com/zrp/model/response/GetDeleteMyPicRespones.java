package melvirio.com.zrp.model.response;

/**
 * Reply of /delimg: deleted when resCode and data are 1.
 */
public class GetDeleteMyPicRespones {
    public int resCode;
    public int data;
}
