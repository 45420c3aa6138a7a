/*
 * Builds a signature of the form random_time_check from a 10-character random string, the current
 * time in milliseconds and KEY. The check comes from two rounds of MD5, with a substring taken
 * after each round.
 */
package melvirio.com.zrp.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 签名工具
 */

public class AuthUtil {
    public static final String KEY="YOUR_AUTH_KEY";

    private static String makeAuthStr(String randomStr, long now) {
        // The check depends only on the random part, the time and KEY, so it can be recomputed
        // from the first two fields.
        String key = StringUtils.substring(StringUtils.toMD5(randomStr+"_"+now+KEY), 0, 10);
        String mdday = StringUtils.substring(StringUtils.toMD5(key), 6, 16);

        return randomStr+"_"+now+"_"+mdday;
    }

    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Each character is drawn with SecureRandom from 36 lowercase letters and digits.
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String getAuthStr(){
        long now=System.currentTimeMillis();
        String randStr=getRandomString(10);
        return makeAuthStr(randStr,now);
    }
}
