/*
 * Holds three int verification flags for a user, each stored and returned as given with no range
 * check. It is Serializable, so it can be written out inside a serialized User.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;

public class Auth implements Serializable {
	//	{"identity":0,"mobile":0,"video":0}
	private int identity;//身份证,2实名,1缺失
	private int mobile;//手机
	private int video;//视频
	public int getIdentity() {
		return identity;
	}
	public void setIdentity(int identity) {
		this.identity = identity;
	}
	public int getMobile() {
		return mobile;
	}
	public void setMobile(int mobile) {
		this.mobile = mobile;
	}
	public int getVideo() {
		return video;
	}
	public void setVideo(int video) {
		this.video = video;
	}
}
