/*
 * Keeps the do-not-disturb flag as the boolean key nodisturbing in shared preferences; reading it
 * gives false until it has been set.
 */
package melvirio.com.zrp.util;

import melvirio.com.zrp.ui.MeApplication;

/**
 * 本地开关
 */
public class SwitchUtil {

    /**
     * 免打扰
     */
    public static void setNodisturbing(boolean nodisturbing) {
        SharedPreferencesUtils.put(MeApplication.getContext(), "nodisturbing", nodisturbing);
    }

    public static boolean isNodisturbing() {
        return (Boolean) SharedPreferencesUtils.get(MeApplication.getContext(), "nodisturbing", false);
    }
}
