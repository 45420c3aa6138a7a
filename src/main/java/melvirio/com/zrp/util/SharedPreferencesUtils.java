/*
 * Reads and writes values in the private preferences file share_data, choosing the typed accessor
 * from the runtime type of the value being written or of the default being read.
 */
package melvirio.com.zrp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储, 值的类型按传入值/默认值区分
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Anything that is not a Boolean or a Long, including Integer and null, is stored as
            // its String.valueOf text, so null is stored as "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Every non-Boolean default goes through the String path; a default that is neither a
        // String nor null fails the cast with ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
