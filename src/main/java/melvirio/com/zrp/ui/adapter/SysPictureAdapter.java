/*
 * Fills a grid with images that Glide loads from local file paths, reusing each cell's ImageView
 * through a ViewHolder kept in the view's tag.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import melvirio.com.zrp.R;

import java.util.ArrayList;
import java.util.List;

public class SysPictureAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public SysPictureAdapter(Context context, List<String> list) {

        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (list == null) list = new ArrayList<>();

        this.mContext = context;
        mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder  holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.sys_gird_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.sys_pic_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Glide.with(mContext).load("file://"+mList.get(position)).into(holder.imageView);



        return convertView;
    }

    /**
     * Caches the cell's ImageView so recycled cells skip findViewById.
     */
    private class ViewHolder {
        private ImageView imageView;
    }



}
