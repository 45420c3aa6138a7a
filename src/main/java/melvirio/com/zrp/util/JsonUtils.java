/*
 * Thin static wrappers over one shared Gson instance that parse JSON into a given class and write
 * objects, including Long collections, as JSON text.
 */
package melvirio.com.zrp.util;

import com.google.gson.Gson;

import java.util.Collection;

public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 集合转为JSON数组, 如[1,2,3]
     */
    public static String collection2Json(Collection<Long> collection) {
        return gson.toJson(collection);
    }
}
