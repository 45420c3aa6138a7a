/*
 * One income row held as four strings (nickname, time, amount and typeTime); nothing is parsed
 * here.
 */
package melvirio.com.zrp.model;

/**
 * One income row of the wallet.
 */
public class ShareBean {
    private String nickName;
    private String time;
    /**
     * The amount is text, so it must be parsed before it can be summed.
     */
    private String shareMoney;
    private String typeTime;

    public String getNickName() {
        return nickName;
    }

    public String getTime() {
        return time;
    }

    public String getShareMoney() {
        return shareMoney;
    }

    public String getTypeTime() {
        return typeTime;
    }
}
