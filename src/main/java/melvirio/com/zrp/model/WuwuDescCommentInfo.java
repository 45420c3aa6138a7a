/*
 * Holds one post comment with its id, author uid, name and icon, text, add time and reply list.
 * Most fields are public, and some of them also have getters; uid is private, so it changes only
 * through setUid.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a post, with its replies.
 */
public class WuwuDescCommentInfo implements Serializable {
    public long id;
    private long uid;
    public String nickName;
    public String content;
    public String addTime;
    public String headIcon;
    /**
     * Replies are reached only through this public field, which has no getter.
     */
    public List<CommentInfo> commentInfoList;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadIcon() {
        return headIcon;
    }
}
