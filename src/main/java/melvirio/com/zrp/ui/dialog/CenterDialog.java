package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import melvirio.com.zrp.R;

/**
 * Dialog in the app's dialog style, placed in the middle of the screen.
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context) {
        super(context, R.style.dialog_month);
        getWindow().setGravity(Gravity.CENTER);
    }
}
