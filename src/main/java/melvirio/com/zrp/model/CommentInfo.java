/*
 * Holds one reply's sender and target ids and names plus its text; the nicknames and text are
 * public fields, while the ids are read only through getters.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;

/**
 * One reply under a post comment.
 */
public class CommentInfo implements Serializable {
    private long senderId;
    private long toUid;
    public String senderNickName;
    public String toNickName;
    public String comment;

    public long getSenderId() {
        return senderId;
    }

    public long getToUid() {
        return toUid;
    }

    public String getSenderNickName() {
        return senderNickName;
    }
}
