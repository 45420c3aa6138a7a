/*
 * Adds each such activity to AppManager in onCreate and removes it in onDestroy, so it stays in
 * the manager's list for its whole life.
 */
package melvirio.com.zrp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import melvirio.com.zrp.service.AppManager;

/**
 * 含Fragment界面的基类, 登记到AppManager
 */
public class BaseFragmentActivity extends FragmentActivity {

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
