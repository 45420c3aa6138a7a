/*
 * The pull position is the layout's own scrollY: negative values show the header, positive values
 * the footer, and finger travel is halved by FRICTION. A state machine (reset, pulling, release,
 * refreshing) drives the LoadingLayout texts. pullEvent switches between pulling and release as
 * the pull crosses the loading height. Letting go in release state calls startRefreshing, and only
 * onRefreshComplete leaves refreshing. Subclasses supply the inner view and report when it sits at
 * its start or end, and smoothScrollTo animates every move not made by the finger.
 */
package melvirio.com.zrp.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a scrollable view T between a hidden header and footer. Pulling down at the top (or up at
 * the end, per Mode) reveals the header (footer); letting go past its height starts a refresh and
 * calls the listener, and onRefreshComplete hides it again. Both directions are on unless setMode
 * says otherwise.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * E.g. 120 px of finger travel moves the header 60 px.
     */
    private static final float FRICTION = 2.0f;
    private static final int STATE_RESET = 0, STATE_PULLING = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

    /**
     * Which edges may be pulled; checkStartDrag and the ACTION_DOWN check consult it.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.BOTH;
    private int mState = STATE_RESET;
    /**
     * Which side the current drag or refresh belongs to. It is chosen in checkStartDrag and read
     * by pullEvent and startRefreshing.
     */
    private boolean mPullingFromStart;
    private boolean mIsBeingDragged;
    /**
     * Pull distance is measured from mInitialY. mLastY is where the slop check last moved or where
     * the last drag move was.
     */
    private float mInitialY, mLastY;
    private final int mTouchSlop;
    /**
     * Header and footer height; also the pull distance needed for release, and the scroll position
     * held during a refresh.
     */
    private final int mLoadingHeight;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // E.g. density 3 gives 180 px.
        mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // Called from this constructor, so a subclass's implementation runs before the subclass's
        // own field initializers and must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 makes the wrapper fill whatever space is left between header
        // and footer.
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // The negative padding keeps header and footer just outside the visible area.
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The frame around the refreshable view; an empty view goes in here beside it. */
    protected final FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /**
     * Returns only the header, so labels set through it do not reach the footer.
     */
    public final LoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * Does nothing when already reset. Otherwise it restores both layouts' texts and scrolls back
     * to 0; a pull still in progress is ended too.
     */
    public final void onRefreshComplete() {
        if (mState != STATE_RESET) {
            mState = STATE_RESET;
            mIsBeingDragged = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            smoothScrollTo(0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up and cancel end any drag and are never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // During a refresh every gesture is taken from the inner view, and onTouchEvent swallows
        // it, so the list can't scroll while the header is held open.
        if (mState == STATE_REFRESHING) {
            return true;
        }
        // Down is recorded but not intercepted, so the inner view gets the gesture first; a later
        // move that starts a drag takes it over.
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = mLastY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            checkStartDrag(event.getY());
        }
        return mIsBeingDragged;
    }

    /** A move past the touch slop, towards a side that may be pulled, starts the drag. */
    private void checkStartDrag(float y) {
        // The move is measured from mLastY. It only moves forward once the slop is exceeded, so a
        // large move towards a side that can't be pulled still resets the baseline. E.g. with slop
        // 24, a 30 px move down at the top starts a pull from the start.
        float diff = y - mLastY;
        if (Math.abs(diff) > mTouchSlop) {
            if (diff > 0 && mMode.showHeader() && isReadyForPullStart()) {
                mPullingFromStart = true;
                mIsBeingDragged = true;
            } else if (diff < 0 && mMode.showFooter() && isReadyForPullEnd()) {
                mPullingFromStart = false;
                mIsBeingDragged = true;
            }
            mLastY = y;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mState == STATE_REFRESHING) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // Reached only when no child consumed the down. Returns true to keep receiving
                // moves when a pull is possible from either side.
                return mMode.showHeader() && isReadyForPullStart() || mMode.showFooter() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event.getY());
                }
                if (mIsBeingDragged) {
                    // pullEvent reads mLastY as the current finger position.
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == STATE_RELEASE) {
                        startRefreshing();
                    } else {
                        mState = STATE_RESET;
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int scroll;
        if (mPullingFromStart) {
            // E.g. mInitialY 100 and mLastY 260 give min(-160, 0) / 2 = -80, showing 80 px of
            // header. The clamp to 0 stops a pull from the start from swinging into the footer.
            scroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
        }
        scrollTo(0, scroll);
        LoadingLayout layout = mPullingFromStart ? mHeaderLayout : mFooterLayout;
        if (scroll != 0) {
            // E.g. with a 180 px loading height, 360 px of finger travel reaches release. The
            // texts change only when the state actually changes, not on every move.
            if (Math.abs(scroll) >= mLoadingHeight) {
                if (mState != STATE_RELEASE) {
                    mState = STATE_RELEASE;
                    layout.releaseToRefresh();
                }
            } else if (mState != STATE_PULLING) {
                mState = STATE_PULLING;
                layout.pullToRefresh();
            }
        }
    }

    private void startRefreshing() {
        // Holds the header (or footer) fully open and notifies the listener once. The view stays
        // in this state until the caller invokes onRefreshComplete.
        mState = STATE_REFRESHING;
        (mPullingFromStart ? mHeaderLayout : mFooterLayout).refreshing();
        smoothScrollTo(mPullingFromStart ? -mLoadingHeight : mLoadingHeight);
        if (mOnRefreshListener2 != null) {
            if (mPullingFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        // Cancels any running scroll animation first, so two animators never fight over scrollY.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        // Animates from wherever the layout is now, over 200 ms.
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    /** The header or footer: a spinner, the state text and a "last updated" line. */
    public static class LoadingLayout extends LinearLayout {
        private final boolean isHeader;
        private final ProgressBar progressBar;
        private final TextView stateText;
        private final TextView subText;

        LoadingLayout(Context context, boolean isHeader) {
            super(context);
            this.isHeader = isHeader;
            // Centres the spinner and text block within the 60 dp strip.
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            addView(progressBar, new LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            stateText = new TextView(context);
            subText = new TextView(context);
            subText.setVisibility(GONE);
            texts.addView(stateText);
            texts.addView(subText);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Puts half a spinner width between the spinner and the texts.
            lp.leftMargin = size / 2;
            addView(texts, lp);
            // A new layout starts with the spinner hidden and the pull prompt shown.
            reset();
        }

        public void setLastUpdatedLabel(CharSequence label) {
            subText.setText(label);
            // An empty or null label hides the line, so the state text centres on its own.
            subText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        }

        /**
         * Hides the spinner and restores the prompt; header and footer use different prompts.
         */
        void reset() {
            progressBar.setVisibility(INVISIBLE);
            stateText.setText(isHeader ? "下拉刷新" : "上拉加载更多");
        }

        void pullToRefresh() {
            stateText.setText(isHeader ? "下拉刷新" : "上拉加载更多");
        }

        void releaseToRefresh() {
            stateText.setText(isHeader ? "松开刷新" : "松开加载");
        }

        /**
         * Header and footer show the same loading text while the spinner runs.
         */
        void refreshing() {
            progressBar.setVisibility(VISIBLE);
            stateText.setText("正在加载...");
        }
    }
}
