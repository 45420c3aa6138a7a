package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.CommentInfo;

import java.util.List;

/**
 * Reply of /findcommentcomment: one page of replies to a comment.
 */
public class GetCommentCommentResponse {
    public List<CommentInfo> data;
}
