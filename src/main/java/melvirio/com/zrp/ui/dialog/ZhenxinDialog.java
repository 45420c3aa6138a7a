package melvirio.com.zrp.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import melvirio.com.zrp.R;

/**
 * One-time hint popup shown over the chat when the user first sends a truth question (真心话).
 * The text is in its layout; the chat closes it.
 */
public class ZhenxinDialog extends PopupWindow {

    public ZhenxinDialog(Context context) {
        super(context);
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_zhenxin, null));
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.voice_video_animation);
        this.setBackgroundDrawable(new ColorDrawable());
    }
}
