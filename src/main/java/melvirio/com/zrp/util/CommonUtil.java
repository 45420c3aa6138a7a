/*
 * Holds unrelated Android helpers: showing and hiding the soft keyboard, detecting an on-screen
 * navigation bar, parsing "yyyy-MM-dd HH:mm" strings, choosing a storage root, reading the
 * logged-in user's sex with a male default, and reading the app version name. The methods share no
 * state. Each reads from the Context it is given, from Environment or from MeApplication.
 */
package melvirio.com.zrp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import melvirio.com.zrp.common.Commons;
import melvirio.com.zrp.ui.MeApplication;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具类
 */

public class CommonUtil {

    /**
     * 显示软盘
     * @param mContext
     * @param editText
     */
    public static void showSoftInput(Context mContext, EditText editText){
        final InputMethodManager inputMgr =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏软盘
     * @param mContext
     * @param editText
     */
    public static void hideSoftInput(Context mContext, EditText editText){
        final InputMethodManager inputMgr =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        inputMgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 获取底部虚拟物理键
     * @param context
     * @return
     */
    public static boolean hasSoftKeys(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        boolean hasSoftwareKeys = true;
        // From API 17 the real screen size is compared with the usable size. For example, a real
        // height of 1920 with a usable height of 1794 means a bar takes the gap, so the result is
        // true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            hasSoftwareKeys =  (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        }else {
            // Older devices are assumed to have soft keys only when they report neither a
            // permanent menu key nor a back key.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasSoftwareKeys =  !hasMenuKey && !hasBackKey;
        }
        return hasSoftwareKeys;
    }

    /**
     * 将"yyyy-MM-dd HH:mm"格式的字符串转为日期
     * @param dateString
     */
    public static Date stringToDate(String dateString){
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Parsing through a ParsePosition returns null on text that does not match, instead of
        // throwing. A new formatter on each call avoids sharing a SimpleDateFormat across threads.
        return simpleDateFormat.parse(dateString, position);
    }

    public static String getRootFilePath() {
        // Returns the external storage root when it is mounted, otherwise the data directory plus
        // "/data/"; both paths end with a slash.
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";// filePath:/sdcard/
        } else {

            return Environment.getDataDirectory().getAbsolutePath() + "/data/"; // filePath:  /data/data/
        }
    }

    /**
     * 检查是否存在SDCard
     * @return
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts, so read-only or absent media return false.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }


    public static int getSexChoose() {
        //默认选择男的
        int sexChoose = Commons.USER_SEX_MAN;

        // With no login user the default stays, and any sex other than the man value maps to
        // woman.
        if (MeApplication.getApplication().getLoginUser()!=null) {
            if (MeApplication.getApplication().getLoginUser().getSex() == Commons.USER_SEX_MAN) {
                sexChoose = Commons.USER_SEX_MAN;
            } else {
                sexChoose = Commons.USER_SEX_WOMAN;
            }
        }
        return sexChoose;
    }

    /**
     * 获取版本号
     * @param context 上下文
     */
    public static String getVerName(Context context) {
        String verName ="";
        try {
            // If the package is not found, the empty string is returned.
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

}
