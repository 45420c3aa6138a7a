/*
 * Sets up an Agora RTC engine for one-to-one video calls and drives the matching call signalling.
 * init builds the engine from the AGORA_APP_ID metadata and returns it. The view setup, join,
 * leave and camera methods take that engine, and all of them return early or skip the RTC step
 * when it is null. Channel names are "one2one_" followed by the caller id and the callee id, so
 * the caller (joinChannel) and the answerer (joinAnswerChannel) reach the same name from opposite
 * ends. Each signalling step fetches the AgoraAPIOnlySignal instance with the same app id.
 */
package melvirio.com.zrp.util;

import android.app.Activity;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;

import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 视频通话工具类
 */

public class AgoraUtil {


    //初始化
    public static RtcEngine init(RtcEngine rtcEngine ,IRtcEngineEventHandler iRtcEngineEventHandler,Activity aty){
        // The engine passed in is overwritten, not reused, so callers must keep the engine this
        // method returns.
        try {
           rtcEngine = RtcEngine.create(aty.getBaseContext(),
                    MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"), iRtcEngineEventHandler);
        } catch (Exception e) {
            Log.e("moran-debug", e.getMessage());
            // Any creation failure becomes an unchecked exception that carries the stack trace, so
            // init never returns null.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        rtcEngine.enableVideo();
        // Video is enabled before the encoder is set: 640x360 at 15 fps, locked to portrait.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));

        rtcEngine.setBeautyEffectOptions(true, new BeautyOptions(
                1,
                0.4f,
                0.5f,
                0.1f
        ));
        return rtcEngine;
    }
    //设置本地图像界面配置
    public static void setLocalVideo(RtcEngine rtcEngine ,Activity aty ,int id){
        if (rtcEngine == null) {
            return;
        }
        FrameLayout container = (FrameLayout) aty.findViewById(id);
        // The surface is laid over other surface views so the local preview stays visible above a
        // remote picture.
        SurfaceView surface = RtcEngine.CreateRendererView(aty.getBaseContext());
        surface.setZOrderMediaOverlay(true);
        container.addView(surface);

        // The local uid is the login id cast to int, so ids beyond the int range wrap.
        rtcEngine.setupLocalVideo(
                new VideoCanvas(surface,
                        2,
                        (int) UserService.getLoginUserId()));
    }

    //设置远程
    public static void setRemoteVideo( RtcEngine rtcEngine ,Activity aty ,int remoteLayoutId , int uid) {
        FrameLayout container = (FrameLayout) aty.findViewById(remoteLayoutId);
        // A container that already holds a view is left alone, so a repeated call for the same
        // slot adds no second surface.
        if (container.getChildCount() >= 1) {
            return;
        }

        if (rtcEngine == null) {
            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(aty.getBaseContext());
        container.addView(surface);
        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 2, uid));
        // The surface is tagged with its uid so the view can be matched back to the remote user.
        surface.setTag(uid);
    }

    //加入频道 //calld被呼叫的用户id
    public static void joinChannel(RtcEngine rtcEngine ,long calld) {
        // On the caller side, login id 12 calling 34 gives "one2one_12_34".
        String channelName = "one2one_"+ UserService.getLoginUserId()+"_"+calld;

        if (rtcEngine != null) {
            rtcEngine.joinChannel(null, channelName, "" + UserService.getLoginUserId(), (int) UserService.getLoginUserId());
        }

        // The signalling channel is joined even when the RTC engine is null.
        AgoraAPIOnlySignal messageEngine = AgoraAPIOnlySignal.getInstance(MeApplication.getApplication(),
                MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"));
        messageEngine.channelJoin(channelName);
    }

    //加入接听频道 //answerId来电的人
    public static void joinAnswerChannel(RtcEngine rtcEngine ,long answerId) {
        // The answer side puts the caller first, so user 34 answering 12 also gets
        // "one2one_12_34".
        String channelName = "one2one_"+answerId+"_"+ UserService.getLoginUserId();
        if (rtcEngine != null) {
            rtcEngine.joinChannel(null, channelName, "" + UserService.getLoginUserId(), (int) UserService.getLoginUserId());
        }

        AgoraAPIOnlySignal messageEngine = AgoraAPIOnlySignal.getInstance(MeApplication.getApplication(),
                MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"));
        // The invite from answerId is accepted before the signalling channel is joined.
        messageEngine.channelInviteAccept(channelName, ""+answerId, 0,"");
        messageEngine.channelJoin(channelName);
    }

    //离开频道 //peerId也就是呼叫的人
    public static void leaveChannel(RtcEngine rtcEngine ,long peerId) {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        AgoraAPIOnlySignal messageEngineALeft = AgoraAPIOnlySignal.getInstance(MeApplication.getApplication(),
                MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"));
        // Both name orders are left and refused, because this side may have been either the caller
        // or the answerer.
        String onechannelName = "one2one_"+ UserService.getLoginUserId()+"_"+peerId;
        messageEngineALeft.channelLeave(onechannelName);
        messageEngineALeft.channelInviteRefuse(onechannelName, ""+peerId, 0,"");

        String twochannelName = "one2one_"+peerId+"_"+ UserService.getLoginUserId();
        messageEngineALeft.channelLeave(twochannelName);
        messageEngineALeft.channelInviteRefuse(twochannelName, ""+peerId, 0,"");
    }

    //邀请连接
    public static void channelInvite(Activity aty, long peerId, int type){
        // A peer id of zero or less sends no invite and closes the activity instead.
        if(peerId>0) {
            String channelName = "one2one_"+ UserService.getLoginUserId()+"_"+peerId;

            // The call type travels as a JSON extra, so type 1 sends {"type":1}.
            AgoraAPIOnlySignal messageEngineA = AgoraAPIOnlySignal.getInstance(MeApplication.getApplication(),
                    MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"));
            // 通话类型随邀请带给对方
            messageEngineA.channelInviteUser2(channelName, ""+peerId, "{\"type\":" + type + "}");
        }else{
            aty.finish();
        }
    }

    //离开频道通知
    public static void channelInviteLeave(long peerId) {
        // Refuses the invite under both name orders without leaving any channel.
        String channelName = "one2one_"+ UserService.getLoginUserId()+"_"+peerId;
        AgoraAPIOnlySignal messageEngine = AgoraAPIOnlySignal.getInstance(MeApplication.getApplication(),
                MeApplication.getApplication().getStringMetaData("AGORA_APP_ID"));
        messageEngine.channelInviteRefuse(channelName, ""+peerId, 0,"");

        String channelName1 = "one2one_"+peerId+"_"+ UserService.getLoginUserId();
        messageEngine.channelInviteRefuse(channelName1, ""+peerId, 0,"");
    }

    //切换摄像头
    public static void switchCamera(RtcEngine rtcEngine) {
        if (rtcEngine != null) {
            rtcEngine.switchCamera();
        }
    }
}
