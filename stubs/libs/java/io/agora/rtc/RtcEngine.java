// Stand-in for Agora RTC 2.x RtcEngine: carries no media; engines of this process that join the same channel are told,
// on the main thread, of each other's joins, first video frames (when video is enabled and not muted) and leaves.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries no audio or video: the first-frame size it reports comes from the sender's encoder
 * configuration, so the default 640x360 arrives as width 360, height 640. An optionalUid of 0
 * stays 0 rather than being replaced by a uid the SDK assigns, so two such users share uid 0.
 * create ignores context and appId, never throws and makes a new engine on each call, where
 * Agora's 2.x SDK allows one engine per app.
 */
public class RtcEngine {
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private final IRtcEngineEventHandler handler;
    private VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
    private boolean videoEnabled;
    private boolean videoMuted;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        this.configuration = configuration;
        return 0;
    }

    // Without media there is no picture to filter, preview, draw or take from another camera.
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (CHANNELS) {
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            uid = optionalUid;
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            for (RtcEngine other : members) {
                other.seeJoin(this);
                seeJoin(other);
            }
            members.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            for (final RtcEngine other : members) {
                final int leaver = uid;
                post(new Runnable() {
                    @Override
                    public void run() {
                        other.handler.onUserOffline(leaver, USER_OFFLINE_QUIT);
                    }
                });
            }
            channel = null;
        }
        return 0;
    }

    // Tells this engine's handler that peer is in the channel, and of its first frame when it sends video (enabled, not muted).
    private void seeJoin(RtcEngine peer) {
        final int peerUid = peer.uid;
        final boolean video = peer.videoEnabled && !peer.videoMuted;
        VideoEncoderConfiguration.VideoDimensions size = peer.configuration.dimensions;
        // ORIENTATION_MODE_FIXED_PORTRAIT, the only mode, sends the long side upright.
        final int width = Math.min(size.width, size.height);
        final int height = Math.max(size.width, size.height);
        post(new Runnable() {
            @Override
            public void run() {
                handler.onUserJoined(peerUid, 0);
                if (video) {
                    handler.onFirstRemoteVideoDecoded(peerUid, width, height, 0);
                }
            }
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
