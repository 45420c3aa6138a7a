/*
 * Describes one lesson entry with a long id, a lesson number and name, an int status flag and a
 * URL. Setters store values as given and getters return them unchanged.
 */
package melvirio.com.zrp.model;

import java.io.Serializable;

public class CourseItemInfo implements Serializable {

	private long guid;
	private int  lession;
	private String lessionName;
	private int status;//0正常 1已学
	/**
	 * Defaults to null until setUrl runs.
	 */
	private String url;

	public long getGuid() {
		return guid;
	}

	public void setGuid(long guid) {
		this.guid = guid;
	}

	public int getLession() {
		return lession;
	}

	public void setLession(int lession) {
		this.lession = lession;
	}

	public String getLessionName() {
		return lessionName;
	}

	public void setLessionName(String lessionName) {
		this.lessionName = lessionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
