package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.QABean;

/**
 * Reply of /getproblem: the PK game's next question, null when there is no game.
 */
public class GetQuestionBeanResponse {
    public QABean data;
}
