// Stand-in for Agora's legacy signalling SDK: relays invites, accepts, refusals and ends between the accounts logged
// into instances in this process (getInstance's for the app, new ones for a peer), calling back on the main thread.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Every login2 succeeds on the next main-loop turn: appId, token, deviceID and the retry values
 * are ignored, and onLoginFailed and onLogout are never called, where the real SDK checks the
 * token with Agora's servers and can fail. getInstance likewise ignores context and appId.
 */
public class AgoraAPIOnlySignal extends AgoraAPI {
    private static final int STATUS_NOT_LOGGED_IN = 0;
    private static final int STATUS_LOGGING_IN = 1;
    private static final int STATUS_LOGGED_IN = 2;
    private static final int ECODE_PEER_OFFLINE = 1;
    private static final Map<String, AgoraAPIOnlySignal> ONLINE = new HashMap<>();
    private static AgoraAPIOnlySignal instance;
    private CallBack callBack = new CallBack();
    private String account;
    private int uid;
    private int status = STATUS_NOT_LOGGED_IN;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(CallBack callBack) {
        this.callBack = callBack;
    }

    public int getStatus() {
        return status;
    }

    public void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount) {
        synchronized (ONLINE) {
            this.account = account;
            this.uid = uid;
            status = STATUS_LOGGING_IN;
            ONLINE.put(account, this);
        }
        post(new Runnable() {
            @Override
            public void run() {
                status = STATUS_LOGGED_IN;
                callBack.onLoginSuccess(AgoraAPIOnlySignal.this.uid, 0);
            }
        });
    }

    // Channel messages and members are not used, so joining and leaving a channel tells no one.
    public void channelJoin(String channelID) {
    }

    public void channelLeave(String channelID) {
    }

    // extra (the SDK's JSON extra) travels to the invited account's onInviteReceived.
    public void channelInviteUser2(final String channelID, final String account, final String extra) {
        final AgoraAPIOnlySignal peer = peer(account);
        final String from = this.account;
        post(new Runnable() {
            @Override
            public void run() {
                if (peer == null) {
                    callBack.onInviteFailed(channelID, account, 0, ECODE_PEER_OFFLINE, extra);
                } else {
                    peer.callBack.onInviteReceived(channelID, from, AgoraAPIOnlySignal.this.uid, extra);
                }
            }
        });
    }

    public void channelInviteAccept(final String channelID, String account, int uid, final String extra) {
        final AgoraAPIOnlySignal peer = peer(account);
        final String from = this.account;
        if (peer != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    peer.callBack.onInviteAcceptedByPeer(channelID, from, AgoraAPIOnlySignal.this.uid, extra);
                }
            });
        }
    }

    public void channelInviteRefuse(final String channelID, String account, int uid, final String extra) {
        final AgoraAPIOnlySignal peer = peer(account);
        final String from = this.account;
        if (peer != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    peer.callBack.onInviteRefusedByPeer(channelID, from, AgoraAPIOnlySignal.this.uid, extra);
                }
            });
        }
    }

    public void channelInviteEnd(final String channelID, final String account, final int uid) {
        final AgoraAPIOnlySignal peer = peer(account);
        final String from = this.account;
        post(new Runnable() {
            @Override
            public void run() {
                if (peer != null) {
                    peer.callBack.onInviteEndByPeer(channelID, from, AgoraAPIOnlySignal.this.uid, "");
                }
                callBack.onInviteEndByMyself(channelID, account, uid);
            }
        });
    }

    // The instance logged in under account, or null when it is offline or this instance is not logged in.
    private AgoraAPIOnlySignal peer(String account) {
        synchronized (ONLINE) {
            return this.account == null ? null : ONLINE.get(account);
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
