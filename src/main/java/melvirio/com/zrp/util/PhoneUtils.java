/*
 * Reads device identifiers: IMEI through DeviceIdUtil and IMSI from TelephonyManager, each turning
 * a SecurityException into an empty string.
 */
package melvirio.com.zrp.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import melvirio.com.zrp.ui.MeApplication;

/**
 * 设备信息; 读IMEI/IMSI需要READ_PHONE_STATE权限, 没有时返回""
 */
public class PhoneUtils {

    public static String getIMEI(Context context) {
        try {
            return DeviceIdUtil.getIMIEStatus(context);
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            // getSubscriberId can itself return null, for example without a SIM, and that null is
            // passed on rather than turned into "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 保存在存储卡上的设备唯一标识
     */
    public static String getUUIDBySDCARD() {
        return DeviceIdUtil.getDeviceId(MeApplication.getContext());
    }
}
