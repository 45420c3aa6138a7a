/*
 * Holds one user card: identity, photos, profile questions, reviews, personal details, call
 * prices, tags and several int codes. Only uid, nickName and icon have setters, so every other
 * field keeps the value it was first filled with. Each list getter returns the stored list itself,
 * so a change made through it changes this card.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;
import java.util.List;

/**
 * One user card of the people lists and the profile page.
 */
public class PeopleMountainBean implements Serializable {
    private long uid;
    private String nickName;
    private String icon;
    private String img;
    /**
     * Several photo URLs as a list, kept beside the single img URL above.
     */
    private List<String> imglList;
    private List<UserInfoQA> qas;
    private List<AssessBean> mlistAssessBean;
    private String descSign;
    /**
     * Age is a primitive int, so an absent value reads as 0 rather than null, unlike the String
     * fields.
     */
    private int age;
    private String constellation;
    private String loveStatus;
    private String region;
    private String makeFriendsWant;
    private int completingRate;
    /**
     * videoCost and voiceCost are strings, not numbers, so any arithmetic on them needs parsing
     * first.
     */
    private String videoCost;
    private String voiceCost;
    private int showStar;
    private List<String> label;
    private List<String> like;
    private List<String> mlistSign;
    private int status;
    private String address;
    private int type;
    private String adUrl;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    /**
     * Returns the live list, not a copy, and it stays null until the list is filled.
     */
    public List<String> getImglList() {
        return imglList;
    }

    public List<UserInfoQA> getQas() {
        return qas;
    }

    public List<AssessBean> getMlistAssessBean() {
        return mlistAssessBean;
    }

    public String getDescSign() {
        return descSign;
    }

    public int getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getLoveStatus() {
        return loveStatus;
    }

    public String getRegion() {
        return region;
    }

    public String getMakeFriendsWant() {
        return makeFriendsWant;
    }

    public int getCompletingRate() {
        return completingRate;
    }

    public String getVideoCost() {
        return videoCost;
    }

    public String getVoiceCost() {
        return voiceCost;
    }

    public int getShowStar() {
        return showStar;
    }

    public List<String> getLabel() {
        return label;
    }

    public List<String> getLike() {
        return like;
    }

    public List<String> getMlistSign() {
        return mlistSign;
    }

    public int getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    public String getAdUrl() {
        return adUrl;
    }
}
