/*
 * Read-only, Serializable record of one message: the sender and receiver ids, the sender's
 * nickname and icon, and the text.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;

/**
 * A pushed message shown on the lock screen.
 */
public class Messages implements Serializable {
    /**
     * Both ids are primitive longs, so an id left unset reads as 0 rather than null.
     */
    private long sendUserId;
    private long recevUserId;
    private String sendNickName;
    private String sendIcon;
    private String content;

    public long getSendUserId() {
        return sendUserId;
    }

    public long getRecevUserId() {
        return recevUserId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getSendIcon() {
        return sendIcon;
    }

    public String getContent() {
        return content;
    }
}
