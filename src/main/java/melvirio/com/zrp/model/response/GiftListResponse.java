/*
 * Wraps the gift list in data; getData returns that list itself, not a copy.
 */
package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.GiftInfo;

import java.util.List;

/**
 * Reply of /gift/giftlist: all gifts.
 */
public class GiftListResponse {
    private List<GiftInfo> data;

    public List<GiftInfo> getData() {
        return data;
    }
}
