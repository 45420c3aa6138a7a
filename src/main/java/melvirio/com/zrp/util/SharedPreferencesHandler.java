/*
 * Stores one boolean preference by delegating to SharedPreferencesUtils.put.
 */
package melvirio.com.zrp.util;

import android.content.Context;

public class SharedPreferencesHandler {

    public static void setDataToPref(Context context, String key, boolean value) {
        SharedPreferencesUtils.put(context, key, value);
    }
}
