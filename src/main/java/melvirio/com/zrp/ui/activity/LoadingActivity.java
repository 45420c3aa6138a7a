/*
 * Splash screen that shows the app version and reports a one-time activation. After 1.5 seconds it
 * opens the main screen for a logged-in user, or the registration screen otherwise, and then
 * finishes itself.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.SharedPreferencesUtils;

public class LoadingActivity extends BaseActivity {

    private Context context;
    ImageView bgIv;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        //已有任务被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.act_loading);
        context = this;
        initApp(this);
        TextView versionNumberText = (TextView) findViewById(R.id.versionNumber);
        versionNumberText.setText("Version " + MeApplication.getApplication().getVersionName());
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //激活统计上报
        boolean isActivation = (boolean) SharedPreferencesUtils.get(this, "ACTIVATION", false);
        // The flag is stored before the report is requested, so activityLog is called at most once
        // while the stored preferences last.
        if(!isActivation){
            SharedPreferencesUtils.put(this, "ACTIVATION", true);
            RequestApiData.activityLog();
        }

        // The handler is created on the main thread here, so the routing runs on the UI thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToHomeVideoActivity();
            }
        }, 1500);
    }

    public void goToHomeVideoActivity() {
        // A user id above 0 counts as logged in, and the login user is set up before the main
        // screen starts. finish then removes the splash from the back stack in both cases.
        if(UserService.getLoginUserId() > 0){
            MeApplication.getApplication().initLoginUser();
            Intent homeIntent = new Intent(this, HomeMainActivity.class);
            startActivity(homeIntent);
        }else{
            Intent registerIntent = new Intent(this, RegisterFirstActivity.class);
            startActivity(registerIntent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initApp(Context context) {
    }

}
