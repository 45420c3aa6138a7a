/*
 * Carries a result made of a winning uid, an int finish flag and two win counts, stored as given.
 * isFinish is an int rather than a boolean, so its meaning depends on whoever fills it.
 */
package melvirio.com.zrp.model;

public class QAPKGameResultBean {
    /**
     * A long, the same type as User ids, so it can be compared with User.getId() without
     * narrowing.
     */
    private long winUid;
    private int isFinish;
    private int myWinCount;
    private int otherWinCount;
    public long getWinUid() {
      return winUid;
    }
    public void setWinUid(long winUid) {
      this.winUid = winUid;
    }
    public int getIsFinish() {
      return isFinish;
    }
    public void setIsFinish(int isFinish) {
      this.isFinish = isFinish;
    }
    public int getMyWinCount() {
      return myWinCount;
    }
    public void setMyWinCount(int myWinCount) {
      this.myWinCount = myWinCount;
    }
    public int getOtherWinCount() {
      return otherWinCount;
    }
    public void setOtherWinCount(int otherWinCount) {
      this.otherWinCount = otherWinCount;
    }
    
}
