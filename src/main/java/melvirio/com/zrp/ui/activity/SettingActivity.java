/*
 * Settings screen that routes taps on its rows. Account settings and message notifications open
 * their own screens, clear-cache calls GlideUtils.clearMemory and shows a toast, and log-out asks
 * for confirmation first. Leaving through the back row or the system back key both return result
 * code 5 with an empty intent to a caller that started this screen for a result. Log-out goes to
 * the first registration screen and closes both home and settings.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.dialog.CheckDialog;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ToastUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private LinearLayout linearLayout;
    private RelativeLayout linearLayoutSetting;
    private RelativeLayout linearLayoutMessage;
    private RelativeLayout linearLayoutClear;
    private RelativeLayout linearLayoutUpdate;
    private TextView textviewTitle;
    private RelativeLayout linearLayoutBackLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        mContext = this;
        linearLayout = (LinearLayout) findViewById(R.id.back_layout);
        linearLayout.setOnClickListener(this);
        linearLayoutSetting = (RelativeLayout) findViewById(R.id.number_setting_layout);
        linearLayoutSetting.setOnClickListener(this);
        linearLayoutMessage = (RelativeLayout) findViewById(R.id.message_notify_layout);
        linearLayoutMessage.setOnClickListener(this);
        linearLayoutClear = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        linearLayoutClear.setOnClickListener(this);
        linearLayoutBackLogin = (RelativeLayout) findViewById(R.id.back_login_layout);
        linearLayoutBackLogin.setOnClickListener(this);
        textviewTitle = (TextView) findViewById(R.id.title);
        textviewTitle.setText("设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // The result is set before finish() so the caller receives it. onBackPressed sets
                // the same code, so both exits look alike to the caller.
                setResult(5,new Intent());
                finish();
                break;
            case R.id.number_setting_layout:
                startActivity(new Intent(this, AccountSafeActivity.class));
                break;
            case R.id.message_notify_layout:
                startActivity(new Intent(this,MessageNotifyActivity.class));
                break;
            case R.id.clear_cache_layout:
                GlideUtils.clearMemory(mContext);
                ToastUtil.showTextToast(mContext,"清除缓存成功");
                break;
            case R.id.back_login_layout:
                // The dialog asks to confirm logging out, and its listener is the only place in
                // this screen that calls UserService.logout.
                new CheckDialog(mContext, "确认退出登录", new CheckDialog.OnCheckListener() {
                    @Override
                    public void onResult(boolean confirm) {
                        // Runs on any result from the dialog. It logs out, opens the first
                        // registration screen, then finishes HomeMainActivity through its static
                        // getInstance(), which must not be null here, and this screen.
                        UserService.logout();
                        startActivity(new Intent(SettingActivity.this,RegisterFirstActivity.class));
                        HomeMainActivity.getInstance().finish();
                        finish();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed(), which finishes the activity, so the result is
        // delivered.
        setResult(5,new Intent());
        super.onBackPressed();
    }
}
