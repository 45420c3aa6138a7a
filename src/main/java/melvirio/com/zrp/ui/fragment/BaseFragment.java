/*
 * Turns the two ways a fragment becomes shown or hidden, pager visibility hints and show/hide,
 * into onVisible and onHidden calls, but only while its view exists.
 */
package melvirio.com.zrp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类: 视图建好后, 在ViewPager中切换(setUserVisibleHint)或show/hide(onHiddenChanged)时
 * 回调onVisible/onHidden
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * True from onViewCreated until onDestroyView.
     */
    private boolean viewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleChanged(!hidden);
    }

    private void visibleChanged(boolean visible) {
        // A pager can set the hint before the view exists. Such calls are dropped, so the first
        // onVisible comes with a later switch, not with the first creation.
        if (!viewCreated) {
            return;
        }
        if (visible) {
            onVisible();
        } else {
            onHidden();
        }
    }

    protected void onVisible() {
    }

    protected void onHidden() {
    }
}
