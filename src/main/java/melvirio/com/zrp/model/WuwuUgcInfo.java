/*
 * Holds one feed post: the author's id, name, icon, age and sex, a title and text, images or a
 * video with its width and height, the time, like and comment counts, the viewer's like flag and
 * the comments. Counts and text are public fields, while uid, sex, size, like and belifted are
 * private.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the feed.
 */
public class WuwuUgcInfo implements Serializable {
    public long id;
    private long uid;
    public String nickName;
    public String iconUrl;
    public int age;
    private int sex;
    public String title;
    public String content;
    public List<String> imgs;
    public String video;
    private int width;
    private int height;
    public String addTime;
    public int goodCount;
    public int commentCount;
    private boolean like;
    private int belifted;
    public List<WuwuDescCommentInfo> commentList;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public int getSex() {
        return sex;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo() {
        return video;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * Only flips the flag; goodCount is a separate public field that this call does not change.
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    public int getBelifted() {
        return belifted;
    }
}
