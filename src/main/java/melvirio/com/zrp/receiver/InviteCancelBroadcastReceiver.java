/*
 * Accepts the cancel-invite broadcast and does nothing with it, because onReceive has an empty
 * body.
 */
package melvirio.com.zrp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 取消邀请广播接收器
 *
 */
public class InviteCancelBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
