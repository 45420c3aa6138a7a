package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.WuwuUgcInfo;

import java.util.List;

/**
 * Reply of the feed calls: one page of posts.
 */
public class GetWuwuUgcListResponse {
    public List<WuwuUgcInfo> data;
}
