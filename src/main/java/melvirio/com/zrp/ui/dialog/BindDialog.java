/*
 * Shows a centered dialog sized to 80% of the screen width. Its confirm button opens the
 * account-security screen and its cancel button closes the dialog. The constructor stores the
 * context, onCreate builds the views through init, and onClick routes both buttons by view id.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.ui.activity.AccountSafeActivity;

public class BindDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    TextView desc_tv;
    private Button cancle_leave_lv;
    private Button sure_leave_lv;

    /**
     * The context is kept because init inflates the layout and reads display metrics from it, and
     * onClick starts the next activity with it.
     */
    public BindDialog(@NonNull Context context) {
        super(context, R.style.dialog_month);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        RequestApiData.interceptLog();
    }

    private void init() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.bind_dialog_layout, null);
        setContentView(rootView);
        desc_tv = rootView.findViewById(R.id.desc_tv);
        cancle_leave_lv = rootView.findViewById(R.id.cancle_leave_lv);
        cancle_leave_lv.setOnClickListener(this);
        sure_leave_lv = rootView.findViewById(R.id.sure_leave_lv);
        sure_leave_lv.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Only the width is changed; the height keeps whatever the window attributes already hold,
        // and the center gravity set above keeps the narrower window centered.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // The cast truncates: a 1080-pixel-wide screen gives 864, and a 1081-pixel one gives
        // 864.8, which also becomes 864.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_leave_lv:
                this.dismiss();
                break;
            case R.id.sure_leave_lv:
                // The dialog is not dismissed here, so it stays open behind the started activity
                // until cancel is pressed or it is closed some other way.
                mContext.startActivity(new Intent(mContext, AccountSafeActivity.class));
                break;
        }
    }
}
