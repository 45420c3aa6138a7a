package melvirio.com.zrp.model.response;

/**
 * Reply of /createroom: the room is made when resCode is 1.
 */
public class GetPkGameRomeResponse {
    public int resCode;
}
