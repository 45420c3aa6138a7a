package melvirio.com.zrp.model;

/**
 * One chat message; type 0 text, 1 question (content is QABean JSON), 3 system row.
 */
public class Msg {
    private long uid;
    private int type;
    private String content;
    private String icon;
    private String sendTime;

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getSendTime() {
        return sendTime;
    }
}
