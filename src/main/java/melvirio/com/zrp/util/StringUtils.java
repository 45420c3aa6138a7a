/*
 * String helpers: a null-or-empty test, a substring that clamps end to the length, and a lowercase
 * MD5 via DeviceIdUtil.
 */
package melvirio.com.zrp.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 截取字符串, 下标超出长度时截到末尾
     */
    public static String substring(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        end = Math.min(end, str.length());
        // Example: "abc" with 1 and 9 clamps end to 3 and gives "bc"; start is not clamped, so a
        // negative start still throws.
        return start >= end ? "" : str.substring(start, end);
    }

    /**
     * 32位小写md5
     */
    public static String toMD5(String str) {
        return DeviceIdUtil.getMD5(str, false);
    }
}
