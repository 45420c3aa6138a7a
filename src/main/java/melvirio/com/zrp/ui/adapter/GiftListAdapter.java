/*
 * Shows gifts with their gold cost, image and name, and marks one of them as selected. The
 * selection is only an index set from outside through setSeclection. getView compares each row's
 * position with that index and paints the background to match. Setting the index does not redraw,
 * so the highlight changes only when rows are bound again.
 */
package melvirio.com.zrp.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.GiftInfo;
import melvirio.com.zrp.util.GlideUtils;

import java.util.List;

/**
 * 礼物列表适配器
 */
public class GiftListAdapter extends BaseAdapter {
    Activity mContext;
    List<GiftInfo> giftInfoList;
    /**
     * -1 matches no position, so no row is highlighted until a selection is made.
     */
    private int selectedPosition = -1;

    public GiftListAdapter(Activity mContext, List<GiftInfo> giftInfoList) {
        this.mContext = mContext;
        this.giftInfoList = giftInfoList;
    }

    /**
     * Only stores the index; rows read it the next time getView runs for them.
     */
    public void setSeclection(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return giftInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the gifts' own ids.
        return giftInfoList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gift_item, null);
            viewHolder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
            viewHolder.gift_iv = (ImageView) convertView.findViewById(R.id.gift_iv);
            viewHolder.gift_tv = (TextView) convertView.findViewById(R.id.gift_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The gold value is turned into text before it is shown.
        viewHolder.count_tv.setText(giftInfoList.get(position).getGold() + "");
        GlideUtils.loadImageView(mContext, giftInfoList.get(position).getImgUrl(), viewHolder.gift_iv);
        viewHolder.gift_tv.setText(giftInfoList.get(position).getGiftName());
        // Both branches set the background, so a reused row drops an old highlight. After
        // setSeclection(3), row 3 gets divider_line_color and every other row is transparent.
        if (selectedPosition == position) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.divider_line_color));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView count_tv;
        ImageView gift_iv;
        TextView gift_tv;
    }
}
