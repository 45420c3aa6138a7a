package melvirio.com.zrp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own check box type; it behaves as the platform one.
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
