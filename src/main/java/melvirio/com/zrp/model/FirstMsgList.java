/*
 * Bundles a list of recommended users with a list of messages. Both lists are null until set, and
 * the getters return the stored references, not copies.
 */
package melvirio.com.zrp.model;

import java.util.List;

public class FirstMsgList {
  private List<PeopleMountainBean> recommendUsers;
  private List<MsgList> msgs;
  
  public List<PeopleMountainBean> getRecommendUsers() {
    return recommendUsers;
  }
  public void setRecommendUsers(List<PeopleMountainBean> recommendUsers) {
    this.recommendUsers = recommendUsers;
  }
  public List<MsgList> getMsgs() {
    return msgs;
  }
  public void setMsgs(List<MsgList> msgs) {
    this.msgs = msgs;
  }
  
}
