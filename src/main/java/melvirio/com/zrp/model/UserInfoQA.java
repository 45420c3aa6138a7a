package melvirio.com.zrp.model;

import java.io.Serializable;

/**
 * One question and answer on a profile.
 */
public class UserInfoQA implements Serializable {
    private String query;
    private String answer;

    public String getQuery() {
        return query;
    }

    public String getAnswer() {
        return answer;
    }
}
