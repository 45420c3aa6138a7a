/*
 * Bound service that owns one MediaPlayerHelper and one MediaSessionCompat: controllers send play,
 * pause, search and skip commands through the session, the callback drives the helper, and each
 * change is published back as a playback state. When a new lesson starts, its name is also
 * published as album metadata. Clients bind, call getService, then use the helper to set the
 * lesson list and index, and the session token to build a controller.
 */
package melvirio.com.zrp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * 课程音频播放服务: 通过MediaSession接收播放控制, 发布播放状态和当前课时名(ALBUM)
 */
public class AudioPlayerService extends Service {

    private final ServiceBinder binder = new ServiceBinder();
    private MediaPlayerHelper mediaPlayerHelper;
    private MediaSessionCompat mediaSession;

    public class ServiceBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayerHelper = new MediaPlayerHelper();
        mediaSession = new MediaSessionCompat(this, "AudioPlayerService");
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                mediaPlayerHelper.resume();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }

            @Override
            public void onPause() {
                mediaPlayerHelper.pause();
                setState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                // The query and extras are ignored; a search request just restarts the lesson at
                // the helper's current index.
                playCurrent();
            }

            @Override
            public void onSkipToNext() {
                // move(1) changes the index only when a later playable lesson exists; otherwise
                // the state is set to none only if nothing is playing, so pressing next in the
                // middle of the last lesson lets it keep running.
                if (mediaPlayerHelper.move(1)) {
                    playCurrent();
                } else if (!mediaPlayerHelper.getMediaPlayer().isPlaying()) {
                    // 最后一课已播完
                    setState(PlaybackStateCompat.STATE_NONE);
                }
            }

            @Override
            public void onSkipToPrevious() {
                if (mediaPlayerHelper.move(-1)) {
                    playCurrent();
                }
            }
        });
        mediaSession.setActive(true);
        // An initial state goes out at once so controllers see the supported actions before
        // anything plays.
        setState(PlaybackStateCompat.STATE_NONE);
    }

    private void playCurrent() {
        mediaPlayerHelper.play();
        // Metadata and the playing state are published right after play() starts async
        // preparation, before the audio is actually ready.
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, mediaPlayerHelper.getCurrent().getLessionName())
                .build());
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    private void setState(int state) {
        // Every state carries the same five actions, the player's current position in milliseconds
        // and a normal speed of 1.0.
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(state, mediaPlayerHelper.getMediaPlayer().getCurrentPosition(), 1.0f)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaSession.release();
        mediaPlayerHelper.release();
    }

    public MediaPlayerHelper getMediaPlayerHelper() {
        return mediaPlayerHelper;
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        return mediaSession.getSessionToken();
    }
}
