/*
 * Shows the lessons of one course as list rows, each with its name, its lesson number and a status
 * icon. The row's status decides both how it looks and where a tap goes. Status 1 or 2 rows open
 * AudioPlayerActivity with the whole lesson list, the tapped position and the parent course. Any
 * other status shows a lock icon and opens PayCourseActivity with the course. The list and course
 * are held by reference from the constructor, so the caller's data is what gets shown and passed
 * on.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.CourseInfo;
import melvirio.com.zrp.model.CourseItemInfo;
import melvirio.com.zrp.ui.activity.AudioPlayerActivity;
import melvirio.com.zrp.ui.activity.PayCourseActivity;

import java.util.ArrayList;

/**
 * 课时列表适配器
 */
public class ClassListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Rows are read by position from this list, and the whole list is handed to the player, so the
     * player can move between lessons and not just play the tapped one.
     */
    private ArrayList<CourseItemInfo> courseItemInfoList;
    /**
     * The parent course; it goes along with every tap, whether the tap opens the player or the
     * payment screen.
     */
    private CourseInfo courseInfo;

    public ClassListAdapter(Context context, CourseInfo courseInfo, ArrayList<CourseItemInfo> courseItemInfoList) {
        this.mContext = context;
        this.courseItemInfoList = courseItemInfoList;
        this.courseInfo = courseInfo;
    }

    @Override
    public int getCount() {
        return courseItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each lesson's guid, so they stay tied to the lesson and not to its
        // place in the list.
        return courseItemInfoList.get(position).getGuid();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A null convertView means no row can be reused, so one is inflated and its child views
        // are cached in a tag. Otherwise the cached holder is read back, which avoids repeating
        // the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the ListView without being added to it here; the ListView adds it itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.class_item, parent, false);
            viewHolder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.number_tv = (TextView) view.findViewById(R.id.number_tv);
            viewHolder.status_iv = (ImageView) view.findViewById(R.id.status_iv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final CourseItemInfo item = courseItemInfoList.get(position);
        // Status 1 gets the 【试听课】 suffix after its name. Status 2 shows the plain name with the
        // same play icon and the same tap action.
        if (item.getStatus() == 1) {
            viewHolder.name_tv.setText(item.getLessionName() + "【试听课】");
            viewHolder.status_iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ja_play));
            // A listener is set on every bind, because a reused row still carries the listener
            // from the position it showed before. The final position and item are captured for
            // this row only.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AudioPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("list", courseItemInfoList);
                    bundle.putInt("position", position);
                    bundle.putSerializable("item", courseInfo);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else if (item.getStatus() == 2) {
            viewHolder.name_tv.setText(item.getLessionName());
            viewHolder.status_iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ja_play));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AudioPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("list", courseItemInfoList);
                    bundle.putInt("position", position);
                    bundle.putSerializable("item", courseInfo);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Every status other than 1 and 2, for example 0, lands here and shows the locked
            // icon.
            viewHolder.status_iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.found_visitor_locked));
            viewHolder.name_tv.setText(item.getLessionName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PayCourseActivity.class);
                    intent.putExtra("info", courseInfo);
                    mContext.startActivity(intent);
                }
            });
        }
        // String concatenation turns the lesson number into text. If getLession returns an int,
        // passing it directly would select the setText overload that reads a resource id.
        viewHolder.number_tv.setText(item.getLession() + "");
        return view;
    }

    /**
     * Holds one row's three child views. They are looked up once at inflation and reused on every
     * later bind of that row.
     */
    public class ViewHolder {
        TextView name_tv;
        TextView number_tv;
        ImageView status_iv;
    }
}
