/*
 * Draws expanding, fading circles at the view's centre. While running, a self-posting runnable
 * records a start time each second. onDraw derives each circle's radius and alpha from its age,
 * drops circles older than the duration and keeps redrawing every 16 ms until none are left.
 * Duration, radii and interpolator are read in onDraw, so changes apply from the next frame.
 */
package melvirio.com.zrp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple: while running, a new circle starts at the initial radius every SPAWN_INTERVAL ms and
 * grows to the max radius over the duration, fading out as it grows.
 */
public class WaveView extends View {
    private static final long SPAWN_INTERVAL = 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in ms, oldest first; onDraw removes expired entries.
     */
    private final List<Long> mCircleStarts = new ArrayList<>();
    /**
     * With the one-second spawn interval, a 2000 ms life keeps about two circles on screen.
     */
    private long mDuration = 2000;
    private float mInitialRadius;
    /**
     * Zero or less means onDraw uses half the view's smaller side instead.
     */
    private float mMaxRadius;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mIsRunning;
    private long mLastSpawn;

    /**
     * Reposts itself on each run and ends once mIsRunning is false or stop removes it.
     */
    private final Runnable mSpawn = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                spawnCircle();
                postDelayed(mSpawn, SPAWN_INTERVAL);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setMaxRadius(float maxRadius) {
        mMaxRadius = maxRadius;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Runs at once, so the first circle appears without waiting a full interval.
            mSpawn.run();
        }
    }

    /** Stops new circles; those already out finish their growth. */
    public void stop() {
        mIsRunning = false;
        removeCallbacks(mSpawn);
    }

    private void spawnCircle() {
        long now = System.currentTimeMillis();
        // Drops a spawn that comes less than 500 ms after the previous one, e.g. when stop and
        // start follow each other quickly.
        if (now - mLastSpawn >= SPAWN_INTERVAL / 2) {
            mCircleStarts.add(now);
            mLastSpawn = now;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        float maxRadius = mMaxRadius > 0 ? mMaxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int baseAlpha = mPaint.getAlpha();
        Iterator<Long> it = mCircleStarts.iterator();
        while (it.hasNext()) {
            // E.g. a circle started 500 ms ago with a 2000 ms duration has fraction 0.25. With the
            // linear interpolator it draws at 75 % of the paint's alpha, a quarter of the way from
            // the initial to the max radius.
            float fraction = (now - it.next()) / (float) mDuration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(fraction);
            mPaint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mInitialRadius + (maxRadius - mInitialRadius) * value, mPaint);
        }
        // Restores the alpha, so the next frame scales from the colour's own alpha rather than the
        // last circle's.
        mPaint.setAlpha(baseAlpha);
        if (!mCircleStarts.isEmpty()) {
            // About 60 redraws a second while circles remain; an empty list ends the loop until
            // spawnCircle invalidates again.
            postInvalidateDelayed(16);
        }
    }
}
