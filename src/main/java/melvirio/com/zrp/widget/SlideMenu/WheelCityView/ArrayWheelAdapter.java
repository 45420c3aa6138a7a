package melvirio.com.zrp.widget.SlideMenu.WheelCityView;

import android.content.Context;

/**
 * Wheel items from an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
