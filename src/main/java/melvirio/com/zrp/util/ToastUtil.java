/*
 * Shows user messages as toasts or as a dialog. The three toast methods share one static Toast:
 * each cancels whichever toast is still shown before creating and showing its own, so messages
 * replace each other instead of queuing. showErrorAlret builds a one-button AlertDialog and leaves
 * the shared toast alone.
 */
package melvirio.com.zrp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import melvirio.com.zrp.R;

/**
 * 提示工具类
 */
public class ToastUtil {
	/**
	 * Toast
	 */
	private static Toast toast;

	/**
	 * 显示普通提示框
	 */
	public static void showTextToast(Context context, String msg) {
		
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 显示带图片的提示框
	 */
	public static void showImageToast(Context context, String msg,int resId){
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView image = new ImageView(context.getApplicationContext());
		image.setImageResource(resId);
		// Index 0 puts the image before the message text inside the toast's own layout.
		toastView.addView(image, 0);
		toast.show();
	}
	/**
	 * 显示错误提示框
	 */
	public static void showErrorAlret(Context context, String title, String msg) {		
		final AlertDialog.Builder tDialog;
		tDialog = new AlertDialog.Builder(context);
		tDialog.setTitle(title);
		tDialog.setMessage(msg);
		// A null listener means the button only dismisses the dialog.
		tDialog.setPositiveButton("确定", null);
		tDialog.show();
	}
	/**
	 * 非阻塞式提示框
	 */
	public static void showTipToast(Context context, String msg) {
		if(toast!=null){
			toast.cancel();
		}
		toast = new Toast(context);
		View v = View.inflate(context, R.layout.toast_tip, null);
		TextView tv = (TextView) v.findViewById(R.id.content_tv);
		tv.setText(msg);
		toast.setView(v);
		// The toast is pinned to the top across the full width, 46 dp down, converted to pixels by
		// DensityUtil.dip2px.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, DensityUtil.dip2px(context, 46.0F));
		toast.show();
	}
}
