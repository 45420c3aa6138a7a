package melvirio.com.zrp.model.response;

/**
 * Reply of a new post: data 1 when saved.
 */
public class GetPostTiePiceSuccessRespones {
    public int data;
}
