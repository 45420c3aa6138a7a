/*
 * Feeds a list widget with rows for a list of User records, each built from item_nearby and
 * showing a trimmed nickname, the address, a last-login text and an avatar. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, then rebinds every field and the click
 * listener. The click listener opens UserInfoActivity with the user's id under "uid". A null list
 * reads as empty in the count, item and id methods.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.PeopleVideoBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.dialog.PersonalDataDialog;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.TimeUtil;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

public class NearbyAdapter extends BaseAdapter {
    private Context mContext;

    private List<User> userList;

    public NearbyAdapter(Context mContext, List<User> userList){
        this.mContext = mContext;
        this.userList = userList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list widget asks getView for none.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int i) {
        return userList == null ? null : userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from User.getId rather than from the position.
        return userList == null ? 0 : userList.get(i).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root is not measured against the list
            // when it is created.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nearby, null);
            holder.icon_an_video = (ImageView) convertView.findViewById(R.id.icon_an_video);
            holder.icon_name_rezheng = (ImageView) convertView.findViewById(R.id.icon_name_rezheng);
            holder.last_time_tv = (TextView) convertView.findViewById(R.id.last_time_tv);
            holder.peoplesea_iv_image = (ImageView) convertView.findViewById(R.id.peoplesea_iv_image);
            holder.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.positon_tv = (TextView) convertView.findViewById(R.id.positon_tv);
            holder.nearby_item_rl = (RelativeLayout) convertView.findViewById(R.id.nearby_item_rl);
            // Both peoplesea_iv_image and circleImageView look up R.id.peoplesea_iv_image; the
            // avatar is loaded through circleImageView.
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.peoplesea_iv_image);
            // Keeping the holder in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //加载数据
        final User currentUser = userList.get(position);
        if (currentUser != null) {
            // 名字
            if (currentUser.getNickname().length() > 5) {
                // Names longer than five characters are cut to the first five plus "...":
                // "Alexander" shows as "Alexa...", while a five-character name stays whole.
                holder.user_name_tv.setText(StringUtils.substring(currentUser.getNickname(), 0, 5) + "...");
            } else {
                holder.user_name_tv.setText(currentUser.getNickname());
            }
            // 地理位置
            if (!StringUtils.isEmpty(currentUser.getAddress())) {
                holder.positon_tv.setText(currentUser.getAddress());
            } else {
                // Cleared rather than skipped so a recycled row does not keep the previous user's
                // address.
                holder.positon_tv.setText("");
            }
            // 时间

            String time = TimeUtil.getSomeTime(currentUser.getLastLoginDate());
            // Any formatted time that contains 月 is shown as 刚刚 instead.
            if (time.indexOf("月") != -1) {
                time = "刚刚";
            }
            holder.last_time_tv.setText(time);

            // Set on every bind so the listener captures this position's user, not the user the
            // recycled row showed before.
            holder.nearby_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("uid", currentUser.getId());
                    mContext.startActivity(intent);
                }
            });
            GlideUtils.loadImageView(mContext, currentUser.getIcon(),  holder.circleImageView);
        }
        return convertView;
    }


    private class ViewHolder{
        private ImageView peoplesea_iv_image;  // 大头像
        private ImageView icon_an_video;       // 动图头像
        private ImageView icon_name_rezheng;   // 认证
        private RelativeLayout nearby_item_rl; // 点击打开用户资料
        private TextView last_time_tv; // 最近活跃时间
        private TextView user_name_tv; // 用户名
        private TextView positon_tv; // 地理位置
        private CircleImageView circleImageView;
    }

    /**
     * Builds the dialog with the dialog_month style; requestWindowFeature has to come before show,
     * because window features cannot be changed once the content is set.
     */
    private void showPersonalDialog(PeopleVideoBean peopleVideoBean){
        PersonalDataDialog personalDataDialog = new PersonalDataDialog(mContext, R.style.dialog_month,peopleVideoBean);
        personalDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        personalDataDialog.show();
    }
}
