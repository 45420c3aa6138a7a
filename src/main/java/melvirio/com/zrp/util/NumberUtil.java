/*
 * Parses strings to long or int by delegating to IntegerUtil, passing the caller's default value
 * through unchanged.
 */
package melvirio.com.zrp.util;

public class NumberUtil {

    public static long parseLong(String value, long defaultValue) {
        return IntegerUtil.parseLong(value, defaultValue);
    }

    public static int parseInt(String value, int defaultValue) {
        return IntegerUtil.parseInt(value, defaultValue);
    }
}
