/*
 * Binds a list of users to grid cells that show each user's avatar and nickname. The list is held
 * by reference, so changes to it appear after notifyDataSetChanged.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

/**
 * Grid of the users the daily greeting goes to: avatar and name per cell. The list is kept by
 * reference, so the dialog refills it and calls notifyDataSetChanged.
 */
public class SayHiRecommendAdapter extends BaseAdapter {
    Context mContext;
    List<User> users;

    public SayHiRecommendAdapter(Context mContext, List<User> users) {
        this.mContext = mContext;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the user's own id, not the position.
        return users.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // On first use the cell is inflated and its views are stored in a ViewHolder tag; recycled
        // cells reuse that holder and skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sayhi_recommend, viewGroup, false);
            viewHolder.icon = (CircleImageView) view.findViewById(R.id.recommend_icon_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.recommend_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        User user = users.get(i);
        // Avatar and name are set on every bind, because a recycled cell still shows the user it
        // last held.
        GlideUtils.loadImageView(mContext, user.getIcon(), viewHolder.icon);
        viewHolder.name.setText(user.getNickname());
        return view;
    }

    class ViewHolder {
        CircleImageView icon;
        TextView name;
    }
}
