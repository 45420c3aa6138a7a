// Stand-in for Agora RTC 2.x IRtcEngineEventHandler: the events an RtcEngine reports about other users in its channel.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class RemoteVideoStats {
        public int uid;
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }
}
