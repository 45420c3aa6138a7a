/*
 * Plays a looping call ring: the caller side gets the supervisory ringtone tone on the voice-call
 * stream, and the callee side gets the default system ringtone through MediaPlayer. Both players
 * live in static fields, so at most one ring exists at a time; paly first calls stop, which
 * releases whichever player is held and clears isRing.
 */
package melvirio.com.zrp.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;

/**
 * 通话响铃: 主叫方播放回铃音, 被叫方播放系统铃声, 循环到stop
 */
public class RingUtil {

    public static boolean isRing;
    private static MediaPlayer mediaPlayer;
    private static ToneGenerator toneGenerator;

    public static void paly(boolean isCaller, Context context) {
        stop();
        if (isCaller) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
            // isRing takes startTone's result, so it stays false if the tone could not start.
            isRing = toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        } else {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // 没有可用铃声时create返回null
            mediaPlayer = uri == null ? null : MediaPlayer.create(context, uri);
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                isRing = true;
            }
        }
    }

    public static void stop() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isRing = false;
    }
}
