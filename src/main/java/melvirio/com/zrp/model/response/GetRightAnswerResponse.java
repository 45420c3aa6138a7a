package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.QAPKGameResultBean;

/**
 * Reply of /answer: the PK game's score after the answer.
 */
public class GetRightAnswerResponse {
    public QAPKGameResultBean data;
}
