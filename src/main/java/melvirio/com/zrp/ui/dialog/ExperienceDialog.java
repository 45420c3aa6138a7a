/*
 * Centered dialog with a fixed size of 280 by 310 dp, inflated from dialog_experce_layout; its one
 * wired button only dismisses it.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import melvirio.com.zrp.R;
import melvirio.com.zrp.util.SysUtil;

public class ExperienceDialog extends Dialog {

    private Button kaitongNow;

    private Context mContext;

    public ExperienceDialog(@NonNull Context context,int type) {
        super(context, R.style.dialog_month);

        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Runs from onCreate, so the layout and size are applied when the dialog is first shown.
     */
    private void init() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_experce_layout, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        kaitongNow = (Button) view.findViewById(R.id.now_to_kaitong_experce);
        kaitongNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only dismisses the dialog and starts nothing else.
                dismiss();
            }
        });
        // Sets a fixed width and height through SysUtil.Dp2Px, replacing the size the window would
        // otherwise take from its style.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        lp.width = SysUtil.Dp2Px(mContext,280);
        lp.height = SysUtil.Dp2Px(mContext,310);
        dialogWindow.setAttributes(lp);
    }
}
