/*
 * Popup window that shows one inflated button. The button's click is debounced by
 * OnMultiClickListener and starts PostTieActivity for a result, passing the board type id given at
 * construction. The window sizes itself to its content, and the caller chooses where to show it.
 */
package melvirio.com.zrp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.activity.PostTieActivity;

/**
 * Floating "new post" button over a board's list. A tap opens PostTieActivity for that board
 * (extra "typeid").
 */
public class SendWuwuBtnVIew extends PopupWindow {
    private Activity mActivity;
    private int wuwuTypeId;

    public SendWuwuBtnVIew(Activity activity, int wuwuTypeId) {
        super(activity);
        this.mActivity = activity;
        this.wuwuTypeId = wuwuTypeId;
        View mMenuView = LayoutInflater.from(activity).inflate(R.layout.pop_send_wuwu, null);
        // A tap within a second of the last accepted one is dropped, so a double tap opens only
        // one post screen.
        mMenuView.findViewById(R.id.send_wuwu_iv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mActivity, PostTieActivity.class);
                intent.putExtra("typeid", SendWuwuBtnVIew.this.wuwuTypeId);
                // Request code 25 identifies this launch in the host activity's onActivityResult.
                mActivity.startActivityForResult(intent, 25);
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable with no color set is transparent, so the popup adds no visible frame of
        // its own.
        this.setBackgroundDrawable(new ColorDrawable());
    }
}
