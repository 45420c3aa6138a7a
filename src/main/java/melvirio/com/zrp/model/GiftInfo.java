/*
 * Read-only record of one gift with its id, name, image URL and gold price; unlike most models
 * here it is not Serializable.
 */
package melvirio.com.zrp.model;

/**
 * One gift with its price in gold.
 */
public class GiftInfo {
    private long id;
    private int gold;
    private String imgUrl;
    private String giftName;

    public long getId() {
        return id;
    }

    public int getGold() {
        return gold;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getGiftName() {
        return giftName;
    }
}
