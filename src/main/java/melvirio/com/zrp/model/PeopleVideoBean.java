/*
 * Holds one video-list user: id, nickname, icon, picture, description, videoTime text, a canVideo
 * code and personal details. uid, img, desc, videoTime and canVideo are read-only, while the name,
 * icon, sex, age, region and both tag lists have setters. It is not Serializable, unlike
 * PeopleMountainBean.
 */
package melvirio.com.zrp.model;

import java.util.List;

/**
 * One user of the video list and the profile card.
 */
public class PeopleVideoBean {
    private long uid;
    private String nickName;
    private String icon;
    private String img;
    private String desc;
    private String videoTime;
    private int canVideo;
    private int sex;
    private int age;
    private String region;
    private List<String> label;
    private List<String> like;

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getCanVideo() {
        return canVideo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<String> getLabel() {
        return label;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this bean.
     */
    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<String> getLike() {
        return like;
    }

    public void setLike(List<String> like) {
        this.like = like;
    }
}
