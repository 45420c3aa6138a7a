/*
 * Pager for the image browser. It adds nothing of its own: both constructors pass through, and the
 * touch handling that swallows IllegalArgumentException comes from HackyViewPager.
 */
package melvirio.com.zrp.widget.BrowesImageView;

import android.content.Context;
import android.util.AttributeSet;

import melvirio.com.zrp.view.HackyViewPager;

/**
 * The image browser's pager; same as HackyViewPager.
 */
public class HackViewPager extends HackyViewPager {

    public HackViewPager(Context context) {
        super(context);
    }

    public HackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
