/*
 * Plays a list of course lessons through one MediaPlayer, tracking the current lesson by index.
 * play() resets the player and prepares the current lesson's URL asynchronously; onPrepared then
 * starts playback, sizes the optional SeekBar in seconds and starts a main-thread loop that moves
 * it forward each second. Completion, buffering and prepared events are forwarded to one optional
 * listener. setPlayeData and setLast_index must be called before getCurrent, play or move.
 */
package melvirio.com.zrp.service;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import melvirio.com.zrp.model.CourseItemInfo;

import java.io.IOException;
import java.util.List;

/**
 * 课程音频播放: 按列表位置播放, 播放中每秒把进度(秒)更新到进度条
 */
public class MediaPlayerHelper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {

    public interface MediaPlayerUpdateCallBack {
        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onPrepared(MediaPlayer mp);
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerUpdateCallBack callBack;
    private List<CourseItemInfo> playeData;
    private SeekBar seekBar;
    /**
     * Index into playeData of the current lesson; move() only sets it to a playable entry, while
     * setLast_index stores any value as given.
     */
    private int last_index;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // The loop keeps rescheduling itself while paused and merely skips the update, so it
            // runs until release() or the next onPrepared removes it.
            if (seekBar != null && mediaPlayer.isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public MediaPlayerHelper() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    public void setMediaPlayerUpdateListener(MediaPlayerUpdateCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPlayeData(List<CourseItemInfo> playeData) {
        this.playeData = playeData;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setLast_index(int last_index) {
        this.last_index = last_index;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public CourseItemInfo getCurrent() {
        return playeData.get(last_index);
    }

    /**
     * 从头播放当前课时
     */
    public void play() {
        try {
            // reset() lets setDataSource be called again on a player that already holds a source;
            // playback itself begins in onPrepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getCurrent().getUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("MediaPlayerHelper", "play: " + e.getMessage());
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        mediaPlayer.start();
    }

    /**
     * 移到下一(step=1)或上一(step=-1)个可播放的课时(试听1/已购2); 没有时返回false
     */
    public boolean move(int step) {
        // Walks from the neighbouring index in the step's direction and stops at the first lesson
        // with status 1 or 2; e.g. with statuses [2,0,0,1] and last_index 0, move(1) skips 1 and 2
        // and lands on 3, while move(-1) finds nothing and leaves the index unchanged.
        for (int i = last_index + step; i >= 0 && i < playeData.size(); i += step) {
            int status = playeData.get(i).getStatus();
            if (status == 1 || status == 2) {
                last_index = i;
                return true;
            }
        }
        return false;
    }

    public void release() {
        handler.removeCallbacks(updateProgress);
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        if (seekBar != null) {
            seekBar.setMax(mp.getDuration() / 1000);
            seekBar.setProgress(0);
        }
        // Removing first keeps just one progress loop alive when a new lesson is prepared while
        // the old loop is still posted.
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
        if (callBack != null) {
            callBack.onPrepared(mp);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callBack != null) {
            callBack.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callBack != null) {
            callBack.onBufferingUpdate(mp, percent);
        }
    }
}
