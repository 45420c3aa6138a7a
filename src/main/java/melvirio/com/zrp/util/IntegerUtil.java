/*
 * Parses numbers without throwing, returning 0 or the caller's default when the text is null,
 * blank, non-numeric or out of range.
 */
package melvirio.com.zrp.util;

import android.util.Log;

public class IntegerUtil {


    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            // Only this overload logs; for example, "12a" logs and returns 0.
            Log.e("moran-parseInt", e.getMessage());
            return 0;
        }
    }

    public static int parseInt(String value,int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
          return defaultValue;
        }
    }

    public static long parseLong(String value,long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
