/*
 * Passes a null context, which ArrayWheelAdapter's constructor ignores, keeping only the string
 * array.
 */
package melvirio.com.zrp.widget.SlideMenu.WheelView;

import melvirio.com.zrp.widget.SlideMenu.WheelCityView.ArrayWheelAdapter;

/**
 * Wheel items from a string array.
 */
public class StrericWheelAdapter extends ArrayWheelAdapter<String> {

    public StrericWheelAdapter(String[] strContents) {
        super(null, strContents);
    }
}
