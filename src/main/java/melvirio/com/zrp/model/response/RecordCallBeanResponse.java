package melvirio.com.zrp.model.response;

import melvirio.com.zrp.model.RecordCallBean;

import java.util.List;

/**
 * Reply of /callrecord: one page of call records.
 */
public class RecordCallBeanResponse {
    private List<RecordCallBean> data;

    public List<RecordCallBean> getData() {
        return data;
    }
}
