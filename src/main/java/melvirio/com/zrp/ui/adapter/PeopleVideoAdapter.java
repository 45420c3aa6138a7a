/*
 * Binds each PeopleVideoBean to a row showing avatar, large picture, nickname, description, video
 * time and a video-call icon, reusing rows through a ViewHolder kept in the view's tag. Tapping
 * the large picture or the avatar opens a PersonalDataDialog for that bean. Tapping the call icon,
 * which stays clickable only when canVideo is 1, builds a User from the bean and asks the server
 * through RequestApiData.getVideoLaunch whether a call of type 2 may start. The server's integer
 * answer then decides between opening CallingActivity, showing a recharge dialog and showing a
 * toast.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleVideoBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.ui.activity.CallingActivity;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.PersonalDataDialog;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PeopleVideoAdapter extends BaseAdapter {
    /**
     * Kept as given, or replaced by an empty list when null, so getCount and the lookups below
     * work on a non-null list.
     */
    private List<PeopleVideoBean> mlist;
    private Context mcontext;

    public PeopleVideoAdapter(Context context, List<PeopleVideoBean> list) {

        this.mcontext = context;

        if (list == null) mlist = new ArrayList<>();
        else
            mlist = list;


    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // A new row is inflated only when there is none to reuse; its child views are looked up
        // once and stored in the tag, which the else branch reads back for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.people_item_display, null);
            viewHolder.bigPic = (ImageView) convertView.findViewById(R.id.big_img_pic);
            viewHolder.icon = (CircleImageView) convertView.findViewById(R.id.cir_icon_pic);
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.nick_name_people);
            viewHolder.textViewSay = (TextView) convertView.findViewById(R.id.say_what_toman);
            viewHolder.longtime = (TextView) convertView.findViewById(R.id.on_time_to);
            viewHolder.can_video = (ImageView) convertView.findViewById(R.id.is_can_video);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mlist.size() > 0 && mlist != null) {
            // An empty icon URL falls back to the bundled default avatar instead of a Glide load,
            // so a reused row does not keep another person's avatar in that case.
            if (StringUtils.isEmpty(mlist.get(position).getIcon())) {

                viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(mcontext, R.drawable.defaultavatar_women));
            } else
                GlideUtils.loadImageView(mcontext, mlist.get(position).getIcon(), viewHolder.icon);

            GlideUtils.loadRoundImageView(mcontext, mlist.get(position).getImg(), viewHolder.bigPic);

            viewHolder.textViewName.setText(mlist.get(position).getNickName());
            viewHolder.textViewSay.setText(mlist.get(position).getDesc());

            viewHolder.longtime.setText(mlist.get(position).getVideoTime());
            // Only canVideo == 1 shows the call background on this icon and takes taps; any other
            // value clears both, as the row may be reused.
            if (mlist.get(position).getCanVideo() == 1) {
                viewHolder.can_video.setBackgroundResource(R.drawable.now_to_playvideo);
                viewHolder.can_video.setClickable(true);
            } else {
                viewHolder.can_video.setBackgroundResource(0);
            }
            // Listeners are set again on every bind so a recycled row acts on its current
            // position; each one reads mlist when tapped, so the list must still hold that index
            // then.
            viewHolder.can_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only id, nickname and icon are copied into the User that goes to the call
                    // request and the call screen.
                    final User user = new User();
                    user.setId(mlist.get(position).getUid());
                    user.setNickname(mlist.get(position).getNickName());
                    user.setIcon(mlist.get(position).getIcon());
                    isNoVideo(2, user);
                }
            });
            // setOnClickListener makes the icon clickable; only canVideo == 1 keeps it so.
            viewHolder.can_video.setClickable(mlist.get(position).getCanVideo() == 1);

            // Both the large picture and the avatar open the same profile dialog for the bean at
            // this position.
            viewHolder.bigPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPersonalDialog(mlist.get(position));
                }
            });
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showPersonalDialog(mlist.get(position));
                }
            });


        }
        return convertView;

    }

    /**
     * Holds a row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        ImageView bigPic;
        CircleImageView icon;
        TextView textViewName, textViewSay, longtime;
        ImageView can_video;
    }

    /**
     * The title bar is removed before show, because window features must be requested before the
     * dialog's content is added.
     */
    private void showPersonalDialog(PeopleVideoBean bean) {
        PersonalDataDialog dialog = new PersonalDataDialog(mcontext, R.style.dialog_month, bean);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Asks the server whether a call of the given type to user may start, and passes type on to
     * CallingActivity as well. An answer of 1 opens CallingActivity with the user under
     * "otheruser", the type under "type" and the id as an int under "recuid". An answer of 3 opens
     * the recharge dialog, and 4 and 5 show a busy or unavailable toast. Any other answer does
     * nothing, and a failed request shows a toast that the other side is offline.
     */
    private void isNoVideo(final int type, final User user) {
        RequestApiData.getVideoLaunch(user.getId(), type, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse object) {
                int response = object.getData();
                if (response == 1) {

                    Intent intent = new Intent(mcontext, CallingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("otheruser", user);
                    bundle.putInt("type", type);
                    bundle.putInt("recuid", (int) user.getId());
                    intent.putExtras(bundle);
                    mcontext.startActivity(intent);
                } else if (response == 3) {
                    DiamoundRechargeDialog rechargeDialog = new DiamoundRechargeDialog(mcontext);
                    rechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rechargeDialog.show();

                } else if (response == 4) {
                    ToastUtil.showTextToast(mcontext, "对不起，对方正在视频中");

                } else if (response == 5) {

                    ToastUtil.showTextToast(mcontext, "对不起，对方现在不方便接听您的视频请求");
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                ToastUtil.showTextToast(mcontext, "对方暂时不在线");

            }
        });
    }
}
