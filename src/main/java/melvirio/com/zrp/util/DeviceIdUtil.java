/*
 * Produces a device id that stays stable across calls. A cached value in a hidden file is returned
 * if present. Otherwise the IMEI and the MAC address without colons are joined, with a dashless
 * random UUID used if both are empty. The result is hashed with MD5 into 32 lowercase hex digits
 * and written back. The file is .ZRP_DEVICES, placed on external storage when it is mounted and in
 * the app files directory otherwise, so a change in storage state can point reads at a different
 * file.
 */
package melvirio.com.zrp.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备号工具类
 */

public class DeviceIdUtil {

    private static final String DEVICES_FILE_NAME = ".ZRP_DEVICES";
    private static final String CACHE_IMAGE_DIR = "";

    /**
     * <pre>
     * 获取唯一标识算法 : 1.保存本地 / 2.IMEI(如果可以获取) / 3.mac地址 / 4.生成UUID
     * </pre>
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // 先尝试从本地获取串号, 如果有就直接返回串号
        String value = readDeviceID(context);
        StringBuffer sb = new StringBuffer();
        // Any non-empty file content is returned as stored, without checking its format.
        if (value != null && !"".equals(value)) {
            return value;
        }

        // 如果没有写入过, 尝试获取设备IMEI号
        try {
            // Reading the IMEI needs READ_PHONE_STATE, and a failure only logs. A null IMEI (no
            // telephony) adds nothing, so the MAC or the UUID fallback gives the id.
            String imei = getIMIEStatus(context);
            if (imei != null) {
                sb.append(imei);
            }
        } catch (Exception e1) {
            Log.e("moran-getDeviceId", e1.getMessage());
        }

        // 再追加mac地址
        try {
            // A MAC such as "AA:BB:CC" becomes "AABBCC", and an empty result adds nothing.
            sb.append(getLocalMac(context).replace(":", ""));
        } catch (Exception e) {
            Log.e("moran-getDeviceId", e.getMessage());
        }

        // 上面获取不到IMEI号和mac地址, 那还能怎么办? 自己生成唯一编号呗...
        if (sb.length() <= 0) {
            sb.append(UUID.randomUUID().toString().replace("-", ""));
        }
        // Passing false selects lowercase hex output.
        String deviceID = getMD5(sb.toString(), false);
        // 把生成的deviceID写入到文件中, 用于以后读取
        if (sb.length() > 0) {
            saveDeviceID(deviceID, context);
        }

        return deviceID;
    }

    /** 获取保存好的设备号 */
    private static String readDeviceID(Context context) {
        File file = getDevicesDir(context);
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        FileInputStream is;
        try {
            is = new FileInputStream(file);
            InputStreamReader streamReader = new InputStreamReader(is,"UTF-8");
            reader = new BufferedReader(streamReader);
            int ch = 0;
            // The whole file is read as UTF-8, one character at a time.
            while ((ch = reader.read()) > -1) {
                sb.append((char)ch);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            Log.e("moran-readDeviceId", e.getMessage());
        }

        return null;
    }

    /** 获取设备串号 */
    static String getIMIEStatus(Context context) {
        // Without the permission this may throw a SecurityException, which getDeviceId catches and
        // logs.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 需要READ_PHONE_STATE权限
        return tm.getDeviceId();
    }

    /** 获取mac地址 */
    private static String getLocalMac(Context context) {
        StringBuffer mac = new StringBuffer();
        try {
            // eth1 is tried before wlan0, and if neither exists the MAC is the empty string.
            NetworkInterface byName = NetworkInterface.getByName("eth1");
            if(byName == null) {

                byName = NetworkInterface.getByName("wlan0");

            }
            if(byName == null) {
                return "";
            }
            byte[] hardwareAddress = byName.getHardwareAddress();

            for (byte b : hardwareAddress) {
                // Each byte becomes two uppercase hex digits and a colon, so -1 gives "FF:"; the
                // last colon is trimmed below.
                mac.append(String.format("%02X:", b));
            }

            if (mac.length() > 0) {
                // 把最后多出来的 ":" 去掉
                mac.deleteCharAt(mac.length() - 1);
            }
            return mac.toString();
        } catch (SocketException e) {
            Log.e("moran-getLocalMac", e.getMessage());
            return "";
        }
    }

    /** 保存设备串号 */
    private static void saveDeviceID(String deviceID, Context context) {
        File file = null;
        FileOutputStream out = null;
        OutputStreamWriter writer = null;

        try {
            file = getDevicesDir(context);
            // FileOutputStream truncates any earlier file, so only the newest id is kept.
            out = new FileOutputStream(file);
            writer = new OutputStreamWriter(out,"UTF-8");
            writer.write(deviceID);
            writer.close();
        } catch (IOException e) {
            Log.e("moran-saveDeviceID", e.getMessage());
        }
    }

    /** md5加密 */
    static String getMD5(String content, boolean isUpperCase) {
        String md5Str = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] byteArray = digest.digest(content.getBytes());
            md5Str = bytesToHex(byteArray, isUpperCase);
        } catch (Exception e) {
            Log.e("moran-getMd5", e.getMessage());
        }
        return md5Str;
    }

    /** 二进制转十六进制 */
    private static String bytesToHex(byte[] bytes, boolean isUpperCase) {
        StringBuffer md5Str = new StringBuffer();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Signed bytes are shifted into 0..255, and values under 16 get a leading zero, so -6
            // gives "fa" and 5 gives "05". Each byte therefore yields exactly two digits.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5Str.append("0");
            }
            md5Str.append(Integer.toHexString(digital));
        }
        if (isUpperCase) {
            return md5Str.toString().toUpperCase();
        } else {
            return md5Str.toString().toLowerCase();
        }
    }


    // 获得设备缓存文件
    private static File getDevicesDir(Context context) {
        File appDir;
        // Missing directories are created first so the file can be opened for writing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appDir = new File(Environment.getExternalStorageDirectory(), CACHE_IMAGE_DIR);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            return new File(appDir, DEVICES_FILE_NAME);
        } else {
            appDir = new File(context.getFilesDir(), CACHE_IMAGE_DIR);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            return new File(appDir, DEVICES_FILE_NAME);
        }
    }

}
