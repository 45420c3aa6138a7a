package melvirio.com.zrp.model;

import java.util.List;

/**
 * A truth question sent in chat, or a PK game question, with its answers to pick from.
 */
public class QABean {
    private long id;
    private String question;
    private List<String> answer;

    public long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<String> getAnswer() {
        return answer;
    }
}
