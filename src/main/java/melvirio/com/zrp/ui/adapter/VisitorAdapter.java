/*
 * Shows Visitor entries as item_visitor rows, each with the visiting user's nickname, the visit
 * time and the user's icon, and makes a tap on the row open UserInfoActivity for that user.
 * getView binds through a ViewHolder kept in the row's tag. Because rows are recycled, both
 * binding paths set the name, time, icon and click listener again. The count, item and id methods
 * treat a null list as empty.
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
import melvirio.com.zrp.model.Visitor;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.dialog.PersonalDataDialog;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

public class VisitorAdapter extends BaseAdapter {
    private List<Visitor> userList;
    private Context mContext;


    public VisitorAdapter(Context mContext,List<Visitor> userList) {
        this.userList = userList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        if(userList == null)return 0;
        return userList.size();
    }

    @Override
    public Object getItem(int i) {
        if(userList == null)return null;
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the visitor's uid; with a null list getCount is 0, so this branch is only
        // a fallback.
        if(userList == null){
            return 0;
        }else{
            return userList.get(i).getUid();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_visitor,null);
            viewHolder.icon_an_video = (ImageView) view.findViewById(R.id.icon_an_video);
            viewHolder.icon_name_rezheng = (ImageView) view.findViewById(R.id.icon_name_rezheng);
            viewHolder.last_time_tv = (TextView) view.findViewById(R.id.last_time_tv);
            viewHolder.peoplesea_iv_image = (ImageView) view.findViewById(R.id.peoplesea_iv_image);
            viewHolder.user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
            viewHolder.positon_tv = (TextView) view.findViewById(R.id.positon_tv);
            viewHolder.nearby_item_rl = (RelativeLayout) view.findViewById(R.id.nearby_item_rl);
            // Uses the same view id as peoplesea_iv_image, so both fields point at one view; the
            // icon is loaded through this field.
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.peoplesea_iv_image);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // The list framework calls getView only for positions below getCount, so a null list never
        // reaches this read.
        final User currentUser = userList.get(i).getUser();
        // Without an attached user, the row is emptied of any earlier visitor and returned before
        // the fields below are set.
        if(currentUser == null){
            viewHolder.user_name_tv.setText("");
            viewHolder.last_time_tv.setText(userList.get(i).getTime());
            viewHolder.nearby_item_rl.setOnClickListener(null);
            GlideUtils.loadImageView(mContext,null,viewHolder.circleImageView);
            return view;
        }
        // Nicknames longer than eight characters are cut to eight plus an ellipsis: a
        // ten-character name shows its first eight characters followed by "...", while an
        // eight-character name is shown whole.
        if(currentUser.getNickname().length()>8){
            viewHolder.user_name_tv.setText(StringUtils.substring(currentUser.getNickname(),0,8)+"...");
        }else{
            viewHolder.user_name_tv.setText(currentUser .getNickname());
        }
        viewHolder.last_time_tv.setText(userList.get(i).getTime());

        // A fresh listener on each bind makes a recycled row open the profile of the user it now
        // shows; it captures currentUser's id from this bind.
        viewHolder.nearby_item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("uid",currentUser.getId());
                mContext.startActivity(intent);
            }
        });

        GlideUtils.loadImageView(mContext,currentUser.getIcon(),viewHolder.circleImageView);
        return view;
    }

    /**
     * Views of one row, found once at inflation and reused whenever the row is recycled.
     */
    private class ViewHolder{
        private CircleImageView circleImageView;
        private ImageView icon_an_video;
        private ImageView icon_name_rezheng;
        private TextView last_time_tv;
        private ImageView peoplesea_iv_image;
        private TextView user_name_tv;
        private TextView positon_tv;
        private RelativeLayout nearby_item_rl;
    }
    /**
     * Builds a PersonalDataDialog for a PeopleVideoBean with the dialog_month style and shows it
     * with no title bar; the title feature is dropped before show because window features have to
     * be requested before the dialog's content is set up.
     */
    private void showPersonalDialog(PeopleVideoBean currentUser){
        final PersonalDataDialog dialog=new PersonalDataDialog(mContext, R.style.dialog_month,currentUser);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }


}
