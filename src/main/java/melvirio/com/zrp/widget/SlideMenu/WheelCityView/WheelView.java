/*
 * Wheel state is currentItem plus scrollingOffset, a pixel shift of less than one row. Finger
 * drags and Scroller steps both go through doScroll, which folds whole rows into currentItem and
 * notifies listeners via changeItem. On release, a fast gesture starts a fling whose steps
 * computeScroll feeds to doScroll before calling justify. A slow release goes straight to justify,
 * which animates the leftover offset to the nearest row. onDraw paints the rows around
 * currentItem, shifted by the offset, between two lines that mark the centre band.
 */
package melvirio.com.zrp.widget.SlideMenu.WheelCityView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows with the current item in the middle band. Drag
 * or fling to turn it; it settles on the nearest item. Listeners hear of every change of the
 * current item, also when a new adapter was set and setCurrentItem picks the same index (the
 * value under it has changed).
 */
public class WheelView extends View {
    /**
     * Length in ms of the settle animation that justify starts.
     */
    private static final int SCROLL_DURATION = 400;
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    protected boolean cyclic;
    protected Scroller scroller;
    /**
     * 40 dp per row; offsets, measuring and drawing all work in multiples of it.
     */
    private final int itemHeight;
    /**
     * Pixel shift of the rows from their rest position; doScroll keeps it below one row height in
     * magnitude.
     */
    private int scrollingOffset;
    private float lastTouchY;
    /**
     * Scroller position already applied, so computeScroll feeds only the difference to doScroll.
     */
    private int lastScrollY;
    /**
     * True while justify's settle animation runs, so computeScroll does not justify again when
     * that animation ends.
     */
    private boolean justifying;
    /**
     * Forces the next changeItem to notify, even when the index is unchanged.
     */
    private boolean adapterChanged;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        itemHeight = (int) (40 * density);
        itemPaint.setTextSize(16 * scaled);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(Color.GRAY);
        currentPaint.setTextSize(18 * scaled);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        adapterChanged = true;
        // Stops any running scroll and drops the partial offset, so the new items show with rows
        // at rest.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        int count = itemsCount();
        // E.g. currentItem 7 with a 3-item adapter becomes 2; an empty adapter gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Cancels a fling or settle that would otherwise move the wheel away from the chosen item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are ignored unless the wheel is cyclic, where they wrap: with 5
        // items, -1 becomes 4 and 6 becomes 1.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index == currentItem && !adapterChanged) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        adapterChanged = false;
        // Iterates over a copy, so a listener may add listeners from inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Moves the wheel by delta pixels (down is positive), turning items as whole rows pass. */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows change the item. E.g. with
        // row 80, offset 50 plus delta 60 gives 110: one row, the previous item becomes current
        // and 30 px stays in the offset.
        int rows = scrollingOffset / itemHeight;
        int pos = currentItem - rows;
        if (cyclic) {
            pos = (pos % count + count) % count;
        } else {
            pos = Math.max(0, Math.min(count - 1, pos));
            // Recomputed so that only the rows actually moved are taken out of the offset.
            rows = currentItem - pos;
        }
        scrollingOffset -= rows * itemHeight;
        // At the first or last item, a drag further past that end is discarded, so the wheel can't
        // be pulled beyond its ends.
        if (!cyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        changeItem(pos);
        invalidate();
    }

    /** Settles the wheel on the nearest item. */
    private void justify() {
        if (scrollingOffset == 0) {
            justifying = false;
            return;
        }
        // By default the wheel moves back to rest; past half a row it completes the row instead.
        // E.g. with row 80, offset 50 exceeds 40 and gives target 30, and scrolling 30 makes
        // doScroll step to the previous item with offset 0. Offset 30 gives target -30.
        int target = -scrollingOffset;
        if (scrollingOffset > itemHeight / 2) {
            target = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            target = -itemHeight - scrollingOffset;
        }
        justifying = true;
        // The Scroller starts at 0, so the delta baseline resets too.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A finished fling leads to justify; a finished justify clears any leftover offset and
            // stops.
            if (scroller.isFinished()) {
                if (justifying) {
                    justifying = false;
                    scrollingOffset = 0;
                    invalidate();
                } else {
                    justify();
                }
            } else {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a parent such as a ScrollView from taking over vertical drags on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    // Advances by the whole-pixel part only, so fractions carry into the next
                    // move: last 100 and y 103.7 give delta 3 and last 103.
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    // Bounds wide enough that the fling ends by friction rather than at a limit.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (int i = 0; i < itemsCount(); i++) {
            maxText = Math.max(maxText, currentPaint.measureText(adapter.getItemText(i).toString()));
        }
        // Wide enough for the longest text in the larger current-item paint, plus padding and one
        // row height of spare room.
        int width = (int) maxText + getPaddingLeft() + getPaddingRight() + itemHeight;
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Draws one extra row on each side so rows sliding in are visible; e.g. 5 visible items
        // draw offsets -3 through 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // The row within half a row of the centre gets the larger black paint.
            boolean current = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = current ? currentPaint : itemPaint;
            // Centres the text on y. Ascent is negative, so e.g. ascent -40 and descent 10 give a
            // baseline 15 px below y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(adapter.getItemText(index).toString(), centerX, baseline, paint);
        }
    }
}
