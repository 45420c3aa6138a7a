/*
 * Describes one message entry: the sending User, the send time and content as text, a type code
 * and five int state flags. Values pass through unchanged, and nothing here relates the flags to
 * the type or to each other.
 */
package melvirio.com.zrp.model;

public class MsgList {
    
    /**
     * Held by reference, so the same User object may back several messages. Its equality follows
     * its id, not its other fields.
     */
    private User user;
    private String sendTime;
    private String content;
    private int type;
    
    public int getType() {
      return type;
    }
    public void setType(int type) {
      this.type = type;
    }
    /**
     * These state fields are declared after the type accessors, which Java allows. Each defaults
     * to 0 and is set on its own.
     */
    private int recevStatus;
    private int normalState;
    private int callState;
    private int videoState;
    private int gameState;
    public int getRecevStatus() {
      return recevStatus;
    }
    public void setRecevStatus(int recevStatus) {
      this.recevStatus = recevStatus;
    }
    public int getNormalState() {
      return normalState;
    }
    public void setNormalState(int normalState) {
      this.normalState = normalState;
    }
    public int getCallState() {
      return callState;
    }
    public void setCallState(int callState) {
      this.callState = callState;
    }
    public int getVideoState() {
      return videoState;
    }
    public void setVideoState(int videoState) {
      this.videoState = videoState;
    }
    public int getGameState() {
      return gameState;
    }
    public void setGameState(int gameState) {
      this.gameState = gameState;
    }
    public User getUser() {
      return user;
    }
    public void setUser(User user) {
      this.user = user;
    }
    public String getContent() {
      return content;
    }
    public void setContent(String content) {
      this.content = content;
    }
    public String getSendTime() {
      return sendTime;
    }
    public void setSendTime(String sendTime) {
      this.sendTime = sendTime;
    }
    
}
