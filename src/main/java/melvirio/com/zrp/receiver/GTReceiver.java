/*
 * Receives push events and uses them to refresh whichever screen is showing. Transmitted message
 * data asks the home screen to reload through getBomb. An arriving notification does the same and
 * also refreshes the message list when the home screen is in front, or reloads chat details when
 * the chat screen is in front. Both paths then call initAgoraApi on the application. The pid,
 * client id, click, online-state and command-result callbacks have empty bodies.
 */
package melvirio.com.zrp.receiver;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import melvirio.com.zrp.service.AppManager;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.ui.activity.HomeMainActivity;
import melvirio.com.zrp.ui.fragment.MessageFragment;

/**
 * 未读消息
 *
 */
public class GTReceiver extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // Each step sits in its own try block, so an exception from the home-screen refresh still
        // lets initAgoraApi run below.
        try {
            // getInstance is checked for null because a push can arrive while no home screen
            // instance exists.
            if (HomeMainActivity.getInstance()!=null) {

                HomeMainActivity.getInstance().getBomb();
            }
        } catch (Exception e) {
            Log.e("GTIntentService", e.getMessage());
        }
        try {
            MeApplication.getApplication().initAgoraApi();
        } catch (Exception e) {
            Log.e("GTIntentService", e.getMessage());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        // The home screen refreshes only when it is the foreground activity, matched by comparing
        // its class name with the current activity's class name.
        if (AppManager.getAppManager().currentActivity() != null && HomeMainActivity.class.getCanonicalName()
                .equals(AppManager.getAppManager().currentActivity().getClass().getName())) {
            try {
                if (HomeMainActivity.getInstance() != null) {
                    HomeMainActivity.getInstance().getBomb();
                }
                if (MessageFragment.getInstance() != null) {
                    MessageFragment.getInstance().refreshMsgList();
                }
            } catch (Exception e) {
                Log.e("GTIntentService", e.getMessage());
            }
        }
        // getCanonicalName and getName give the same string for a top-level class, so this matches
        // only when the chat screen is the current activity.
        if (AppManager.getAppManager().currentActivity() != null && ChatActivity.class.getCanonicalName()
                .equals(AppManager.getAppManager().currentActivity().getClass().getName())) {
            try {
                if (ChatActivity.getInstance() != null) {
                    // 进入会话详情获取消息
                    ChatActivity.getInstance().getMessageDeatil(1);
                }
            } catch (Exception e) {
                Log.e("GTIntentService", e.getMessage());
            }
        }
        // Runs on every notification, whichever activity is in front.
        try {
            MeApplication.getApplication().initAgoraApi();
        } catch (Exception e) {
            Log.e("GTIntentService", e.getMessage());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
