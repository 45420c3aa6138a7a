/*
 * Each subclass is pushed onto AppManager's stack once its super.onCreate runs and removed in
 * onDestroy, which is how AppManager can find and finish screens.
 */
package melvirio.com.zrp.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import melvirio.com.zrp.service.AppManager;

/**
 * 所有界面的基类, 登记到AppManager
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
