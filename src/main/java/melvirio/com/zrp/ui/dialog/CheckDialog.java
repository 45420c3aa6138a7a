/*
 * Confirmation dialog that shows a message from the caller and reports only a positive answer: the
 * call button invokes onResult(true) and dismisses, while the exit button just dismisses.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melvirio.com.zrp.R;

public class CheckDialog extends Dialog implements View.OnClickListener{
    private TextView mText;
    private Button mCertain;
    private Button mExit;
    private OnCheckListener mOcl;
    private TextView mTitle;

    private String text = "";
    /**
     * This dialog only ever passes true; exiting or cancelling never calls the listener.
     */
    public interface OnCheckListener {
        void onResult(boolean certain);
    }

    /**
     * ocl must be non-null before the call button can be tapped, because onClick calls it without
     * a check.
     */
    public CheckDialog(Context context, String text, OnCheckListener ocl) {
        super(context, R.style.MyCheckDialog);
        this.text = text;
        mOcl = ocl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_dialog_layout);
        initView();
        // Runs after initView because it writes into mText, which initView looks up.
        intiDate();
    }

    private void initView() {
        mText = (TextView) super.findViewById(R.id.text);
        mExit = (Button) super.findViewById(R.id.dialog_exit);
        mCertain = (Button) super.findViewById(R.id.dialog_call);
        mExit.setOnClickListener(this);
        mCertain.setOnClickListener(this);
    }

    private void intiDate() {
        mText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_call:
                mOcl.onResult(true);
                dismiss();
                break;
            case R.id.dialog_exit:
                dismiss();
                break;
        }
    }
}
