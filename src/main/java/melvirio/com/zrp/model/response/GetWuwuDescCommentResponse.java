package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.WuwuDescCommentInfo;

import java.util.List;

/**
 * Reply of /findwuwucomment: one page of a post's comments.
 */
public class GetWuwuDescCommentResponse {
    public List<WuwuDescCommentInfo> data;
}
