package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import melvirio.com.zrp.R;

/**
 * Wait dialog for long operations: a spinner with a message.
 */
public class LongDialog {

    /**
     * Shows the dialog and returns it for closeDialog. isTransBg drops the dimmed backdrop;
     * isCancelable lets back close it.
     */
    public static Dialog showWaitDialog(Context context, String msg, boolean isTransBg, boolean isCancelable) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
        TextView msgTv = (TextView) view.findViewById(R.id.wait_msg_tv);
        msgTv.setText(msg);
        Dialog dialog = new Dialog(context, R.style.dialog_month);
        dialog.setContentView(view);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (isTransBg) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
