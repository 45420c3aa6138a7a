/*
 * Shows a centred dialog from a fixed layout, sized to 280 by 310 dp. Its one button only closes
 * it; the dialog does nothing else.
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

public class MonthDialog extends Dialog {

    private Context mContext;

    public MonthDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_month);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mouth_dialog_layout, null);
        // The window attributes below are changed after setContentView so they take effect for
        // this layout.
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        Button btn_nowKaitong = (Button) view.findViewById(R.id.now_to_kaitong);
        btn_nowKaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button does nothing except close the dialog.
                dismiss();

            }
        });

        WindowManager.LayoutParams attributes = window.getAttributes();

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Width and height come from SysUtil.Dp2Px with 280 and 310, so the dialog has a fixed
        // size instead of fitting its content.
        attributes.width = SysUtil.Dp2Px(mContext, 280);
        attributes.height = SysUtil.Dp2Px(mContext, 310);
        window.setAttributes(attributes);

    }
}
