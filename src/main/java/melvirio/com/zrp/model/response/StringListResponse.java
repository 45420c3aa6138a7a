package melvirio.com.zrp.model.response;

import java.util.List;

/**
 * Reply whose data is a list of texts.
 */
public class StringListResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
