package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.fragment.BaseFragmentActivity;
import melvirio.com.zrp.ui.fragment.WuwuMainFragment;
import melvirio.com.zrp.util.DensityUtil;
import melvirio.com.zrp.view.SendWuwuBtnVIew;

/**
 * Hosts WuwuMainFragment and a floating send button shown over the fragment container.
 */
public class WuwuTypeActivity extends BaseFragmentActivity implements View.OnClickListener {

    public FragmentManager mFragmentManager;
    private FragmentTransaction ft;
    private WuwuMainFragment wuwuFragment;
    SendWuwuBtnVIew sendWuwuBtnVIew;
    int wuwuTypeId = 97;
    LinearLayout back_layout;
    TextView title;
    /**
     * The delayed message can arrive after the activity starts finishing. Showing a popup on a
     * dying window can throw, so it is skipped then. onDestroy removes a message still pending,
     * so it never reaches the field that onDestroy sets to null.
     */
    public Handler wuwuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                sendWuwuBtnVIew.showAtLocation((View) findViewById(R.id.wuwufragment), Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.px2dip(WuwuTypeActivity.this, 80), DensityUtil.px2dip(WuwuTypeActivity.this, 380));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wuwu);
        initView();
    }

    private void initView() {
        sendWuwuBtnVIew = new SendWuwuBtnVIew(this, wuwuTypeId);
        title = (TextView) findViewById(R.id.title);
        title.setText("密聊圈");

        mFragmentManager = getSupportFragmentManager();
        ft = mFragmentManager.beginTransaction();
        wuwuFragment = new WuwuMainFragment();
        // replace: a main fragment restored after recreation goes, so no second one piles up
        ft.replace(R.id.wuwufragment, wuwuFragment, "main");
        ft.show(wuwuFragment);
        // The commit runs asynchronously, so the container may not be laid out yet. That is why
        // the button is shown later.
        ft.commit();
        // Show the floating send button once the fragment layout is in place
        wuwuHandler.sendEmptyMessageDelayed(0, 500);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wuwuHandler.removeCallbacksAndMessages(null);
        // The popup is dismissed before the reference is dropped, so its window is not leaked with
        // the activity.
        if (sendWuwuBtnVIew != null && sendWuwuBtnVIew.isShowing()) {
            sendWuwuBtnVIew.dismiss();
        }
        sendWuwuBtnVIew = null;
    }

    // The popup starts the post screen for this activity; the feed pages (in the main fragment's child fragment manager) wait for the result.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment f : wuwuFragment.getChildFragmentManager().getFragments()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
