/*
 * Holds one record's user id, icon, nickname, an int flag isSendOrRecive and two text values,
 * longTime and onStart.
 */
package melvirio.com.zrp.model;

public class RecordCallBean {

	/**
	 * All fields are public, so they can be set directly without the setters; both routes change
	 * the same value.
	 */
	public long userId;
	public String icon;
	public int isSendOrRecive;
	public String nickName;
	/**
	 * Kept as text; nothing here parses them into numbers or times.
	 */
	public String longTime;
	public String onStart;
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getIsSendOrRecive() {
		return isSendOrRecive;
	}
	public void setIsSendOrRecive(int isSendOrRecive) {
		this.isSendOrRecive = isSendOrRecive;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getLongTime() {
		return longTime;
	}
	public void setLongTime(String longTime) {
		this.longTime = longTime;
	}
	public String getOnStart() {
		return onStart;
	}
	public void setOnStart(String onStart) {
		this.onStart = onStart;
	}
}
