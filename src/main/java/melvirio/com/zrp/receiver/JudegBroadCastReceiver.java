/*
 * Turns a broadcast into a launch of JudegActivity, forwarding its otherId extra, and then aborts
 * the broadcast.
 */
package melvirio.com.zrp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import melvirio.com.zrp.ui.activity.JudegActivity;

/**
 * 评价广播
 *
 */

public class JudegBroadCastReceiver extends BroadcastReceiver {
    private int otherId;
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is forwarded when the sender supplied no otherId.
        otherId = intent.getIntExtra("otherId",-1);
        Intent callIntent = new Intent(context, JudegActivity.class);
        callIntent.putExtra("otherId",otherId);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
        // Only takes effect on an ordered broadcast.
        abortBroadcast();
    }


}
