package melvirio.com.zrp.widget.SlideMenu.WheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import melvirio.com.zrp.widget.SlideMenu.WheelCityView.WheelView;

/**
 * Picker wheel over a plain string list; it can wrap around (cyclic), and the interpolator shapes
 * how it settles on an item.
 */
public class WheelViewSimpel extends WheelView {

    public WheelViewSimpel(Context context) {
        super(context);
    }

    public WheelViewSimpel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StrericWheelAdapter adapter) {
        setViewAdapter(adapter);
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }
}
