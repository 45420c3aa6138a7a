/*
 * Shows a sign-in success dialog with the consecutive day count from signBean and two ways out.
 * The know button calls the registered listener or, if none is set, dismisses. The close mark
 * dismisses and posts MSG_CLOSE_PAGE to the handler given in the constructor.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.SignBean;

/**
 * Sign-in success popup: shows the consecutive sign-in days. "Know" hands over to the caller's
 * doKnow; the close mark dismisses it and sends message 110 to the caller's handler, which
 * leaves the sign-in page.
 */
public class SignGiftDialog extends Dialog {
    private static final int MSG_CLOSE_PAGE = 110;
    private Context mContext;
    private Handler mHandler;
    /**
     * Must be set before the dialog is first shown, because onCreate reads its day count.
     */
    private SignBean signBean;
    private DeatilClickListenerInterface clickListenerInterface;

    public SignGiftDialog(Context context, int themeResId, Handler handler, SignBean signBean) {
        super(context, themeResId);
        this.mContext = context;
        this.mHandler = handler;
        this.signBean = signBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_gift, null);
        setContentView(view);
        TextView daysTv = (TextView) view.findViewById(R.id.sign_gift_days_tv);
        daysTv.setText("已连续签到" + signBean.getNum() + "天");
        view.findViewById(R.id.sign_gift_know_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog is not dismissed here and stays open unless
                // doKnow closes it.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doKnow();
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.sign_gift_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the message is sent; with a null handler it only closes.
                dismiss();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_CLOSE_PAGE);
                }
            }
        });
    }

    /**
     * Read at click time, so it can be set before or after show.
     */
    public void setClicklistener(DeatilClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface DeatilClickListenerInterface {
        void doKnow();
    }
}
