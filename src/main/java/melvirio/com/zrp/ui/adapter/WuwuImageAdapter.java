/*
 * Backs a post's image grid: each cell loads one URL from the given list, and tapping any cell
 * opens ImagePagerActivity with the whole list and the tapped position. The Activity passed in is
 * used only to request a fade transition after that launch.
 */
package melvirio.com.zrp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.ui.activity.ImagePagerActivity;
import melvirio.com.zrp.util.GlideUtils;

import java.io.Serializable;
import java.util.List;

public class WuwuImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> pathList;
    private Activity activity;

    public WuwuImageAdapter(Context context, List<String> list,Activity activity) {
        mContext = context;
        pathList = list;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public Object getItem(int position) {
        return pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the URLs carry no id of their own.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new holder is created on each call but is replaced by the tagged one when a view is
        // recycled.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.wuwu_image_list_layout, null);
            holder.picImageView = (ImageView) view
                    .findViewById(R.id.horiz_list_imageview);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null URL leaves the cell without a new image load.
        if (pathList != null && pathList.size() > 0 && pathList.get(position) != null) {

            GlideUtils.loadImageView(mContext, pathList.get(position), holder.picImageView);

        }
        holder.picImageView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                // The list goes in as a Serializable extra, so the runtime List must be a
                // serializable type such as ArrayList; position is final so the listener keeps
                // this cell's index.
                intent.putExtra("image_urls", (Serializable) pathList);
                intent.putExtra("image_index", position);
                mContext.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        });

        return view;
    }

    private class ViewHolder {
        ImageView picImageView;
    }
}
