/*
 * Lists courses as rows with a cover image, a title, a description and a learner count. Tapping a
 * row opens CourseActivity with that course object. getView inflates a row or reuses one through
 * its cached ViewHolder, fills it from the CourseInfo at that position, and binds a click listener
 * that captures that course.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.CourseInfo;
import melvirio.com.zrp.ui.activity.CourseActivity;
import melvirio.com.zrp.util.GlideUtils;

import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseListAdapter  extends BaseAdapter {
    /**
     * Read directly by getCount, so it must not be null. Changes to it show only after the list
     * redraws.
     */
    List<CourseInfo> courseInfoList;
    Context mContext;

    public CourseListAdapter(Context mContext, List<CourseInfo> courseInfoList) {
        this.mContext = mContext;
        this.courseInfoList = courseInfoList;
    }

    @Override
    public int getCount() {
        return courseInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from each course's guid and not from its position.
        return courseInfoList.get(position).getGuid();
    }

    /**
     * Caches a row's four child views so getView looks them up only when it inflates a new row.
     */
    public class ViewHolder {
        ImageView ablum_iv;
        TextView title_tv;
        TextView num_tv;
        TextView content_tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.classroom_item, parent, false);
            viewHolder.ablum_iv = (ImageView) view.findViewById(R.id.ablum_iv);
            viewHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            viewHolder.content_tv = (TextView) view.findViewById(R.id.content_tv);
            viewHolder.num_tv = (TextView) view.findViewById(R.id.num_tv);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        final CourseInfo item = courseInfoList.get(position);
        viewHolder.title_tv.setText(item.getName() );
        viewHolder.content_tv.setText(item.getDesc());
        // Builds the learner line from getPayNum; a value of 12 gives 已有12人学习.
        viewHolder.num_tv.setText("已有" + item.getPayNum() + "人学习");
        // The cover is requested on every bind so a reused row is switched to this course's
        // picture.
        GlideUtils.loadImageView(mContext, item.getPic(), viewHolder.ablum_iv);
        // The listener captures the final item. putExtra compiles for it only because CourseInfo
        // is Serializable or Parcelable, and it is sent under the key item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(mContext, CourseActivity.class);
                detailIntent.putExtra("item", item);
                mContext.startActivity(detailIntent);
            }
        });
        return view;
    }
}
