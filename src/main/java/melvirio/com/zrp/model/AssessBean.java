package melvirio.com.zrp.model;

import java.io.Serializable;

/**
 * One review shown on a profile; status 1 voice call, 2 video call, 0 no tag.
 */
public class AssessBean implements Serializable {
    private String ninkName;
    private String content;
    private int status;
    private String icon;

    public String getNinkName() {
        return ninkName;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }
}
