/*
 * Builds image URLs for the server's ImageResize endpoint and keeps a per-day popup setting in the
 * albumshow preferences file. The setting's key is canalbumshow_ plus TimeUtil.getNow10bit(), so
 * each new day starts from an unset value of 0.
 */
package melvirio.com.zrp.service;

import android.content.Context;
import android.content.SharedPreferences;

import melvirio.com.zrp.api.InterfaceUrlConstants;
import melvirio.com.zrp.util.TimeUtil;

import java.text.MessageFormat;

public class ImageServices {

    /**
     * 生成缩放图片地址
     *
     * @param pic
     * @param width
     * @param height
     * @return
     */
    public static String getPhotoUrl(String pic, int width, int height, boolean iSinterlaced, boolean isMax, boolean isY) {
        // Placeholders {0} to {5} take pic, width, height, the fixed type photo, and then the
        // interlaced and isMax flags, each written as y or n.
        return MessageFormat.format(
                InterfaceUrlConstants.getBaseUrl()+"/ImageResize.JPG?pic={0}&w={1}&h={2}&t={3}&i={4}&y={5}",
                pic, width, height, "photo", iSinterlaced ? "y" : "n", isMax ? "y" : "n", isY ? "y" : "n"
        );
    }

    /**
     * Fixed request: 350 by 350, not interlaced, isMax flag y.
     */
    public static String getPhotoUrl(String pic) {
        return MessageFormat.format(
                InterfaceUrlConstants.getBaseUrl()+"/ImageResize.JPG?pic={0}&w={1}&h={2}&t={3}&i={4}&y={5}",
                pic, 350, 350, "photo", "n", "y", "n"
        );
    }

    /**
     * Returns a relative path with no base URL added.
     */
    public static String getPhotoUrlBig(String pic) {
        return "/picture/" + pic;
    }

    /**
     * 今天是否能出示弹出框
     *
     * @return
     */
    public static boolean canShowAlbum(Context context) {
        String day = TimeUtil.getNow10bit();
        SharedPreferences preferences = context.getSharedPreferences("albumshow", Context.MODE_PRIVATE);
        // Stored values are 0 when unset, 1 after setCantShowAlbum and 2 after setCanShowAlbum;
        // only 1, or another positive value other than 2, hides the popup.
        int isClick = preferences.getInt("canalbumshow_" + day, 0);
        if (isClick == 2) {
            return true;
        }
        if (isClick <= 0) {
            return true;
        }
        return false;
    }

    public static int getShowAlbumTime(Context context) {
        String day = TimeUtil.getNow10bit();
        SharedPreferences preferences = context.getSharedPreferences("albumshow", Context.MODE_PRIVATE);
        return preferences.getInt("canalbumshow_" + day, 0);
    }

    /**
     * 设置今天不再显示弹出框
     */
    public static void setCantShowAlbum(Context context) {
        String day = TimeUtil.getNow10bit();
        SharedPreferences preferences = context.getSharedPreferences("albumshow", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before this returns.
        preferences.edit().putInt("canalbumshow_" + day, 1).commit();
    }

    public static void setCanShowAlbum(Context context) {
        String day = TimeUtil.getNow10bit();
        SharedPreferences preferences = context.getSharedPreferences("albumshow", Context.MODE_PRIVATE);
        preferences.edit().putInt("canalbumshow_" + day, 2).commit();
    }

}
