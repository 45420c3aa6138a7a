/*
 * Robolectric shadows that connect media sessions and controllers through two static fields. A
 * session's setCallback stores the callback, and each new controller adds itself to the
 * controllers list. Transport-control calls go straight to the stored callback. A session's
 * setMetadata replays the metadata to every registered controller through ShadowMediaController's
 * metadata-change hook. Only one callback is kept, so with several sessions the controls reach
 * whichever session set its callback last.
 */
package melvirio.com.zrp.pay;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;

/** Test shadows in place of the system's media session service (absent under Robolectric): a controller's
 * transport controls reach the session's callback, and the session's metadata reaches its controllers. */
public class SystemMediaSessions {
    /**
     * The handler argument is not stored, so callback methods run at once on the thread that
     * called the control.
     */
    static MediaSession.Callback callback;
    /**
     * Nothing here removes an entry, so metadata reaches every controller built so far, whatever
     * session it was made for.
     */
    static final List<MediaController> controllers = new ArrayList<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback cb, Handler handler) {
            callback = cb;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            for (MediaController c : controllers) {
                ((ShadowMediaController) Shadow.extract(c)).executeOnMetadataChanged(metadata);
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // The real controller, not its shadow, is stored, so setMetadata can extract the
            // shadow again later.
            controllers.add(real);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            callback.onPlay();
        }

        @Implementation
        protected void pause() {
            callback.onPause();
        }

        @Implementation
        protected void playFromSearch(String query, Bundle extras) {
            callback.onPlayFromSearch(query, extras);
        }

        @Implementation
        protected void skipToNext() {
            callback.onSkipToNext();
        }

        @Implementation
        protected void skipToPrevious() {
            callback.onSkipToPrevious();
        }
    }
}
