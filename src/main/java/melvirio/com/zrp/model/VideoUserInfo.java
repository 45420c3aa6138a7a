package melvirio.com.zrp.model;

import java.io.Serializable;

/**
 * Held by User; the code reads none of its members.
 */
public class VideoUserInfo implements Serializable {
}
