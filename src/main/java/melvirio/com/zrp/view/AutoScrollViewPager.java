/*
 * A self-reposting Runnable drives the pages. startAutoScroll clears any pending post and
 * schedules the Runnable after interval, and each run turns one page and then reposts itself.
 * During an automatic turn, the replaced scroller's duration is multiplied by autoScrollFactor and
 * reset to 1 afterwards. Touch handling and window attach and detach only remove or re-post that
 * same Runnable.
 */
package melvirio.com.zrp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that turns the page by itself every interval ms once startAutoScroll is called.
 * Direction 0 goes back, 1 forward; with cycle on it wraps from the last page to the first (with
 * or without the scroll animation, per borderAnimation). A touch pauses it when
 * stopScrollWhenTouch is set. It pauses while detached from the window, so it does not leak.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private int direction = 1;
    private boolean isCycle = true;
    private boolean stopScrollWhenTouch = true;
    private boolean isBorderAnimation = true;
    private double autoScrollFactor = 1.0;
    /**
     * Set by startAutoScroll and never cleared in this class, so re-attaching or lifting a finger
     * restarts scrolling.
     */
    private boolean isAutoScroll;
    /**
     * True only while a touch has paused scrolling, so only the matching up or cancel event
     * restarts it.
     */
    private boolean isStopByTouch;
    private DurationScroller scroller;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Reposting inside run keeps the loop going until removeCallbacks cancels the pending
            // post.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the reflection fails, scroller stays null and page turns keep ViewPager's default
        // duration; scrollOnce checks for null before touching the factor.
        try {
            // The page-turn duration can only be stretched through ViewPager's private scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new DurationScroller(context);
            field.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollFactor = factor;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void setBorderAnimation(boolean isBorderAnimation) {
        this.isBorderAnimation = isBorderAnimation;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps repeated calls from stacking pending tasks, which would turn pages
        // more often than once per interval.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter or only one page, nothing is turned, but the task still reposts itself.
        if (count <= 1) {
            return;
        }
        // Any direction other than 0 counts as forward.
        int next = direction == 0 ? getCurrentItem() - 1 : getCurrentItem() + 1;
        if (scroller != null) {
            scroller.factor = autoScrollFactor;
        }
        // Example with 4 pages going forward from page 3: next is 4, so with cycle on it jumps to
        // page 0, animated only if isBorderAnimation; with cycle off it stays put.
        if (next < 0) {
            if (isCycle) {
                setCurrentItem(count - 1, isBorderAnimation);
            }
        } else if (next >= count) {
            if (isCycle) {
                setCurrentItem(0, isBorderAnimation);
            }
        } else {
            setCurrentItem(next, true);
        }
        // Resetting the factor keeps the user's swipes at normal duration.
        if (scroller != null) {
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            // The event still goes on to super, so the user can swipe while the automatic turns
            // are paused.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                removeCallbacks(scrollTask);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the scrolling that onDetachedFromWindow cancelled.
        if (isAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /** Scroller whose scroll duration is multiplied by factor. */
    private static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context) {
            super(context, new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Quintic ease-out (t-1)^5 + 1 maps 0 to 0 and 1 to 1 and slows towards the
                    // end; t = 0.5 gives 0.96875.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a requested 600 ms with factor 2.0 takes 1200 ms; the int cast drops any
            // fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
