/*
 * Opens LockScreenNotificationActivity with the sender's msg bundle, but only while the keyguard
 * is locked; on an unlocked device the broadcast is dropped.
 */
package melvirio.com.zrp.receiver;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import melvirio.com.zrp.ui.activity.LockScreenNotificationActivity;

/**
 * 类描述：广播接收器
 *
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardLocked()) {
            Intent i = new Intent(context, LockScreenNotificationActivity.class);
            i.putExtra("msg", intent.getBundleExtra("msg"));
            // NEW_TASK is required because a receiver's context is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
