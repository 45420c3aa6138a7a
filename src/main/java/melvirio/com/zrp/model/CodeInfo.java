/*
 * Pairs two strings. The fields are public, so callers can use them directly as well as through
 * the accessors.
 */
package melvirio.com.zrp.model;

public class CodeInfo {
	public String successCode;
	public String  codeNumber;
	public String getCodeNumber() {
		return codeNumber;
	}
	public void setCodeNumber(String codeNumber) {
		this.codeNumber = codeNumber;
	}
	public String getSuccessCode() {
		return successCode;
	}
	public void setSuccessCode(String successCode) {
		this.successCode = successCode;
	}


}
