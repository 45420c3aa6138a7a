/*
 * Holds four account figures, three ints and one service string, as a plain bean. The ints default
 * to 0 and service to null until their setters run.
 */
package melvirio.com.zrp.model;

public class MyinfoInfo {

	private int word;
	private String service;
	private int video;
	private int gold;


	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public int getWord() {
		return word;
	}
	public void setWord(int word) {
		this.word = word;
	}
	public int getVideo() {
		return video;
	}
	public void setVideo(int video) {
		this.video = video;
	}
}
