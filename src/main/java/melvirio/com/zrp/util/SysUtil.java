/*
 * Static helpers with no shared state: a phone number check, a countdown for a code button, dp
 * conversion, a RenderScript blur, content-Uri to path lookup, array and list helpers, keyboard
 * hiding, seconds formatting and a plain loading dialog.
 */
package melvirio.com.zrp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * 系统工具类
 */
public class SysUtil {

    /**
     * 是否为11位大陆手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // matches requires the whole string to fit: a 1, a second digit from 3 to 9, then nine
        // more digits, 11 in all; null gives false.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 验证码按钮倒计时60秒, 期间不可点击
     */
    public static CountDownTimer timer(final Button button) {
        final CharSequence text = button.getText();
        // The timer is returned unstarted, so the caller must call start(). Each tick shows whole
        // seconds left, e.g. 42500 ms shows "42s"; onFinish restores the text captured when the
        // timer was created.
        return new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setEnabled(false);
                button.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(text);
            }
        };
    }

    public static int Dp2Px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * 高斯模糊, radius 1-25, 小于1时不模糊
     */
    public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        // The blur works on a mutable ARGB_8888 copy, so the passed bitmap is not changed and the
        // pixels match the U8_4 element the script expects.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, out);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // ScriptIntrinsicBlur only accepts radii up to 25, so larger values are capped; values
        // below 1 already returned early.
        blur.setRadius(Math.min(radius, 25));
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(out);
        rs.destroy();
        return out;
    }

    /**
     * Uri转文件路径
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For content Uris the path comes from the MediaStore DATA column of the first row;
            // any other scheme, a null cursor or an empty result gives null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cursor.close();
            }
        }
        return path;
    }

    public static boolean hasSdcard() {
        return CommonUtil.hasSDCard();
    }

    public static String[] addDataToArray(String[] array, String data) {
        // Builds a new array one element longer with data appended; the input array is left as it
        // is.
        String[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = data;
        return result;
    }

    /**
     * 去重, 保持原顺序
     */
    public static List<String> removeDuplicate(List<String> list) {
        // LinkedHashSet drops later duplicates and keeps first-seen order, e.g. [a, b, a, c]
        // becomes [a, b, c].
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 秒数转为 mm:ss, 满一小时为 HH:mm:ss
     */
    public static String secToTime(int time) {
        // Example: 3725 gives hour 1, minute 2, second 5, formatted as 01:02:05, while 125 gives
        // 02:05.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }
}
