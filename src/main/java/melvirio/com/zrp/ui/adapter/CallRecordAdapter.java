/*
 * Binds call-record rows to a list layout and turns taps into network requests. getView fills each
 * row from the RecordCallBean at position i, then attaches two listeners. Tapping the row builds a
 * User from that record and calls isNoVideo, which asks the server whether a call may start and
 * then opens CallingActivity, a dialog or a toast. Tapping the avatar calls getUserMessage, which
 * fetches the profile and shows it in PersonalDataDialog. mlist is read at bind time and again
 * inside each listener, so it must still hold the tapped position when a click arrives.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleVideoBean;
import melvirio.com.zrp.model.RecordCallBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.ui.activity.CallingActivity;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.ExperienceDialog;
import melvirio.com.zrp.ui.dialog.MonthDialog;
import melvirio.com.zrp.ui.dialog.PersonalDataDialog;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;
import melvirio.com.zrp.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

    /**
     * The same list the caller passed in, held without copying, so the caller's edits appear after
     * notifyDataSetChanged; never null once constructed.
     */
    private List<RecordCallBean> mlist;
    private Context mcontext;

    private User otherUser = new User();


    /**
     * A null list is replaced with an empty one so getCount returns 0 instead of failing.
     */
    public CallRecordAdapter(Context context, List<RecordCallBean> list) {
        this.mcontext = context;
        if (list == null) {
            mlist = new ArrayList<>();
        } else {
            this.mlist = list;
        }
    }

    @Override
    public int getCount() {

        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the record, when the list
        // changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();
        if (view == null) {
            // The holder with every looked-up child is stored as the view's tag, so a recycled row
            // reads it back instead of repeating the findViewById calls.
            view = LayoutInflater.from(mcontext).inflate(R.layout.record_list_call_item, null);

            holder.senOrCall = (ImageView) view.findViewById(R.id.call_or_record);

            holder.icon = (CircleImageView) view
                    .findViewById(R.id.item_call_pic);
            holder.textViewName = (TextView) view
                    .findViewById(R.id.item_nickname);
            holder.satrtTime = (TextView) view.findViewById(R.id.start_time);
            holder.longtime = (TextView) view.findViewById(R.id.long_time_itme);
            holder.chat_to_persong = (RelativeLayout) view.findViewById(R.id.chat_to_persong);
            holder.layout_item_record = (LinearLayout) view.findViewById(R.id.layout_item_record);
            holder.send_or_recive = (ImageView) view.findViewById(R.id.send_or_recive);
            view.setTag(holder);// 把数据保存在view中
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (mlist != null && mlist.size() > 0) {
            // When StringUtils.isEmpty reports the icon as empty, a bundled default avatar is
            // shown instead of loading through Glide.
            if (StringUtils.isEmpty(mlist.get(i).getIcon())) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.defaultavatar_women));
            } else {
                GlideUtils.loadImageView(mcontext, mlist.get(i).getIcon(), holder.icon);
            }
            holder.textViewName.setText(mlist.get(i).getNickName());
            // A value of at least 19 characters is treated as yyyy-MM-dd HH:mm:ss; substring(5,
            // 16) keeps characters 5 to 15, the MM-dd HH:mm part. A shorter or null value leaves
            // the label's text as it was.
            if (mlist.get(i).getOnStart() != null && mlist.get(i).getOnStart().length() >= 19) {
                holder.satrtTime.setText(mlist.get(i).getOnStart().substring(5, 16));
            }
            holder.longtime.setText(mlist.get(i).getLongTime());

            // A value of 1 picks the send icon; every other value, including 0, picks the receive
            // icon.
            if (mlist.get(i).getIsSendOrRecive() == 1)
                holder.send_or_recive.setBackgroundResource(R.drawable.icon_send_vd);
            else
                holder.send_or_recive.setBackgroundResource(R.drawable.icon_recivez_cd);//1是主动


            // Listeners are replaced on every bind and capture this call's position i, so a
            // recycled view acts on the record it currently shows.
            holder.layout_item_record.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    User user = new User();
                    user.setId(mlist.get(i).getUserId());
                    user.setNickname(mlist.get(i).getNickName());
                    user.setIcon(mlist.get(i).getIcon());
                    // Video type 2 goes to getVideoLaunch and, on success, into CallingActivity's
                    // "type" extra.
                    isNoVideo(2, user);
                }
            });

            // The avatar tap loads the record's user profile instead of starting a call.
            holder.icon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    getUserMessage(mlist.get(i).getUserId());
                }
            });
        }

        return view;

    }

    private class ViewHolder {
        TextView textViewName;
        TextView satrtTime;
        CircleImageView icon;
        ImageView senOrCall, send_or_recive;
        TextView longtime;
        RelativeLayout chat_to_persong;
        LinearLayout layout_item_record;
    }


    /**
     * requestWindowFeature comes before show because a window feature must be requested before the
     * dialog's content is set, which happens when it is first shown; the two other dialog helpers
     * keep the same order.
     */
    private void showMonthDialog() {
        MonthDialog monthDialog = new MonthDialog(mcontext, R.style.dialog_month);
        monthDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        monthDialog.show();
    }

    private void showPersonalDialog(PeopleVideoBean bean) {
        PersonalDataDialog personalDataDialog = new PersonalDataDialog(mcontext, R.style.dialog_month, bean);
        personalDataDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        personalDataDialog.show();
    }

    private void showExpDialog() {
        ExperienceDialog experienceDialog = new ExperienceDialog(mcontext, R.style.dialog_month);
        experienceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        experienceDialog.show();
    }

    /**
     * Fetches the user by id, copies like, label, age, icon, sex, nickname and region (from
     * getWherefrom) into a PeopleVideoBean and shows it; a null response or a failure shows
     * nothing.
     */
    private void getUserMessage(long userId) {

        RequestApiData.getUser(userId, new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse responseObj) {
                if (responseObj != null) {
                    User userxq = responseObj.getData();
                    PeopleVideoBean peopleVideoBean = new PeopleVideoBean();
                    peopleVideoBean.setLike(userxq.getLike());
                    peopleVideoBean.setLabel(userxq.getLabel());
                    peopleVideoBean.setAge(userxq.getAge());
                    peopleVideoBean.setIcon(userxq.getIcon());
                    peopleVideoBean.setSex(userxq.getSex());
                    peopleVideoBean.setNickName(userxq.getNickname());
                    peopleVideoBean.setRegion(userxq.getWherefrom());
                    showPersonalDialog(peopleVideoBean);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });


    }

    /**
     * The server's code decides the outcome: 1 opens CallingActivity with the user as "otheruser",
     * the type, and the id narrowed to int as "recuid"; 3 opens the recharge dialog; 4 and 5 each
     * show a toast; any other code does nothing. A failed request shows a toast instead.
     */
    private void isNoVideo(final int videoType, final User user) {
        RequestApiData.getVideoLaunch(user.getId(), videoType, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                int data = responseObj.getData();
                if (data == 1) {
                    Intent intent = new Intent(mcontext, CallingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("otheruser", user);
                    bundle.putInt("type", videoType);
                    bundle.putInt("recuid", (int) user.getId());
                    intent.putExtras(bundle);
                    mcontext.startActivity(intent);
                } else if (data == 3) {
                    DiamoundRechargeDialog rechargeDialog = new DiamoundRechargeDialog(mcontext);
                    rechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rechargeDialog.show();
                } else if (data == 4) {
                    ToastUtil.showTextToast(mcontext, "对不起，对方正在视频中");
                } else if (data == 5) {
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
