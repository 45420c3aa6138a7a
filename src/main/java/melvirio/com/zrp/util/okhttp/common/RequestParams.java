package melvirio.com.zrp.util.okhttp.common;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields (urlParams) and file parts (fileParams) of one request.
 */
public class RequestParams {
    public Map<String, String> urlParams = new LinkedHashMap<>();
    public Map<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // a null value is left out rather than sent as "null"
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
