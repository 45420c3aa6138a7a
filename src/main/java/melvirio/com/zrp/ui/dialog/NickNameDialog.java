/*
 * Shows a centered dialog with a title, a text box and two text labels for confirm and cancel.
 * After each edit the box's text is copied into the public edittext field. Taps on the two labels
 * are passed to the listener given to setClicklistener, and setClicklistener must be called before
 * the user taps. The dialog never closes itself on either tap, so the listener decides what
 * happens next.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import melvirio.com.zrp.R;

/*
昵称修改的dialog
 */
public class NickNameDialog extends Dialog {
    /**
     * Kept for init, which inflates the layout with it and reads the screen width from its
     * resources.
     */
    private Context mContext;
    public EditText edt;
    private NickNameClickListenerInterface clickListenerInterface;

    private String title;
    private String confirmButtonText;
    /**
     * Stays null until the first text change, because only afterTextChanged assigns it.
     */
    public String edittext;
    private String cacelButtonText;

    public NickNameDialog(@NonNull Context context, String title, String confirmButtonText, String cacelButtonText) {
        super(context, R.style.dialog_month);
        this.mContext = context;

        this.title = title;
        this.confirmButtonText = confirmButtonText;
        this.cacelButtonText = cacelButtonText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in the constructor, so edt is null until the dialog has
        // been created.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.chooese_name_dialog, null);
        setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.text_nick_dilaog);

        TextView confirm = (TextView) view.findViewById(R.id.sure_leave_lv);
        TextView cancel = (TextView) view.findViewById(R.id.cancle_leave_lv);

 edt = (EditText) view.findViewById(R.id.new_name_change);
    edt.addTextChangedListener(new TextWatcher() {
       @Override
      public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
         }
     @Override
      public void afterTextChanged(Editable editable) {
            // Copies the whole current text on every change, so clearing the box sets edittext to
            // "" rather than null.
            edittext = edt.getText().toString();


      }
    });


        tvTitle.setText(title);
        confirm.setText(confirmButtonText);
        cancel.setText(cacelButtonText);

        // Both labels share one listener class that tells them apart by view id.
        confirm.setOnClickListener(new clickListener());
        cancel.setOnClickListener(new clickListener());

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the screen and the cast drops the fraction, e.g. 1080 px wide gives
        // 864, and 1081 gives 864.8, which becomes 864.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);

//        上边的逻辑是创建dialog 的属性
    }

    public void setClicklistener(NickNameClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    // 点击事件的处理
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids other than the two labels are ignored.
            switch (v.getId()) {
                case R.id.sure_leave_lv:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.cancle_leave_lv:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }
    /**
     * The callback pair the caller supplies. Neither method receives the typed text, so
     * implementers read edt or edittext themselves.
     */
    public interface NickNameClickListenerInterface {
        void doConfirm() ;
        void doCancel();
    }
}
