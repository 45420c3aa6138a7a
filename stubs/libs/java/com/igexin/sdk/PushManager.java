// Stand-in for Getui's PushManager: records the registered GTIntentService and the bound alias; transmit/pushNotification
// (called by whoever plays the push server in this process) hand a message for that alias to the service on the main thread.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private GTIntentService intentService;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only keeps the application context; Getui's initialize also starts the push service and
     * connects to it, which never happens here.
     */
    public synchronized void initialize(Context context, Class<? extends PushService> serviceClass) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        try {
            intentService = serviceClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(serviceClass.getName(), e);
        }
    }

    /**
     * Stores the alias locally and always returns true, while Getui's bindAlias sends the binding
     * to its server.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean transmit(String toAlias) {
        final GTIntentService service = receiverFor(toAlias);
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    service.onReceiveMessageData(context, new GTTransmitMessage());
                }
            });
        }
        return service != null;
    }

    public boolean pushNotification(String toAlias) {
        final GTIntentService service = receiverFor(toAlias);
        if (service != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    service.onNotificationMessageArrived(context, new GTNotificationMessage());
                }
            });
        }
        return service != null;
    }

    private synchronized GTIntentService receiverFor(String toAlias) {
        return context != null && toAlias.equals(alias) ? intentService : null;
    }
}
