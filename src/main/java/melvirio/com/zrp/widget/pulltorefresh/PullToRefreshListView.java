/*
 * Wraps a ListView in the pull-to-refresh container and tells the base class when the list sits at
 * its top or bottom, so a pull may begin there. The base class gets the inner list from
 * createRefreshableView, and setAdapter and setEmptyView pass on to that list. Both readiness
 * checks count a list with no adapter, no rows or no laid-out children as ready at either end.
 */
package melvirio.com.zrp.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView, reached through getRefreshableView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The empty view moves from wherever it sits into the list's frame, so it takes the list's
     * place (and can be pulled) while the list has no rows.
     */
    public void setEmptyView(View emptyView) {
        // The view is detached first because addView throws if it still has a parent.
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        ViewGroup.LayoutParams old = emptyView.getLayoutParams();
        // Keeps the view's own size when it has layout params. Without them it fills the width and
        // wraps its height, centred in the frame.
        getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                old != null ? old.width : LayoutParams.MATCH_PARENT,
                old != null ? old.height : LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // These checks run before getChildAt(0), which would give null with no children.
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        // Ready only when the adapter's first row is showing and its top has not scrolled above
        // the top padding. With padding 8, a top of 8 is ready and 7 is not.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        int last = list.getChildCount() - 1;
        // getCount includes headers and footers, so this is the very last item. With height 800
        // and bottom padding 10, a last bottom of 790 is ready and 791 is not.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
