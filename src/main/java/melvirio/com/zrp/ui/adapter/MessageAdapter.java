/*
 * Feeds a ListView of conversation rows built from MsgList items, using two row layouts: items
 * whose type is 2 get the visitor layout and every other item gets the normal message layout.
 * getView picks the layout through getItemViewType, reuses each row's cached child views through a
 * holder stored in the view's tag, and binds avatar, name, shortened content, time,
 * call/game/video flags and the received-status label. Tapping a row opens the chat or visitor
 * screen. If the item was still at received status 0, the tap sets it to 1 in place and asks
 * MessageFragment's shared instance to reload the list.
 */
package melvirio.com.zrp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import melvirio.com.zrp.model.MsgList;
import melvirio.com.zrp.model.PeopleVideoBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.ui.activity.VisitorActivity;
import melvirio.com.zrp.ui.dialog.PersonalDataDialog;
import melvirio.com.zrp.ui.fragment.MessageFragment;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;
import melvirio.com.zrp.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * View type codes handed to ListView; they must stay within 0 to getViewTypeCount() - 1, which
     * is why getViewTypeCount returns 2.
     */
    private static final int NORMAL_MSG_TYPE = 0;
    private static final int VISITOR_TYPE = 1;

    /**
     * The caller's list, held by reference rather than copied; getItem, getView and the click
     * handlers all read it by position, and clicks update its items in place.
     */
    private List<MsgList> mlist;
    private Context mcontext;

    /**
     * A null list is replaced with an empty one, so getCount returns 0 instead of failing.
     */
    public MessageAdapter(Context mcontext, List<MsgList> list) {
        this.mcontext = mcontext;
        if (list == null) {
            mlist = new ArrayList<MsgList>();
        } else
            this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    /**
     * Must match the number of distinct values getItemViewType returns, so ListView keeps separate
     * pools of recycled rows for the normal and visitor layouts.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NormalMsgViewHolder normalMsgViewHolder;
        VisitorViewHolder visitorViewHolder;
        // The item is fetched before the branch so the click handlers below can capture it as a
        // final local.
        final MsgList msgItem = mlist.get(position);
        // ListView recycles rows per view type, so a convertView handed in here was made by this
        // same branch and its tag holds the matching holder class.
        if (getItemViewType(position) == NORMAL_MSG_TYPE) {
            if (convertView == null) {
                // Child views are found once when the row is inflated and kept in the holder set
                // as the tag; recycled rows skip these lookups.
                normalMsgViewHolder = new NormalMsgViewHolder();
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.message_list_item,
                        null);
                normalMsgViewHolder.icon = (CircleImageView) convertView.findViewById(R.id.item_call_pic);
                normalMsgViewHolder.textViewName = (TextView) convertView.findViewById(R.id.item_nickname);
                normalMsgViewHolder.longtime = (TextView) convertView.findViewById(R.id.long_time_itme);
                normalMsgViewHolder.chat_to_persong = (RelativeLayout) convertView.findViewById(R.id.chat_to_persong);
                normalMsgViewHolder.layout_item_record = (LinearLayout) convertView.findViewById(R.id.layout_item_lv);
                normalMsgViewHolder.content_lv = (TextView) convertView.findViewById(R.id.content_lv);
                normalMsgViewHolder.small_icon_voice = (ImageView) convertView.findViewById(R.id.small_icon_voice);
                normalMsgViewHolder.small_icon_game = (ImageView) convertView.findViewById(R.id.small_icon_game);
                normalMsgViewHolder.small_icon_video = (ImageView) convertView.findViewById(R.id.small_icon_video);
                normalMsgViewHolder.msg_status_tv = (TextView) convertView.findViewById(R.id.msg_status_tv);
                convertView.setTag(normalMsgViewHolder);
            } else {
                normalMsgViewHolder = (NormalMsgViewHolder) convertView.getTag();
            }
            if (mlist != null && mlist.size() > 0) {
                // An item with no user shows an empty row with the default avatar and no click
                // listeners, so a recycled row keeps nothing of the item it showed before.
                if (msgItem.getUser() == null) {
                    normalMsgViewHolder.icon.setImageDrawable(ContextCompat.
                            getDrawable(mcontext, R.drawable.defaultavatar_women));
                    normalMsgViewHolder.textViewName.setText("");
                    normalMsgViewHolder.content_lv.setText("");
                    normalMsgViewHolder.layout_item_record.setOnClickListener(null);
                    normalMsgViewHolder.icon.setOnClickListener(null);
                    return convertView;
                }
                // An empty icon URL falls back to the default avatar; setting it explicitly also
                // replaces any image left from the row's previous item.
                if (StringUtils.isEmpty(msgItem.getUser().getIcon())) {
                    normalMsgViewHolder.icon.setImageDrawable(ContextCompat.
                            getDrawable(mcontext, R.drawable.defaultavatar_women));
                } else {
                    GlideUtils.loadImageView(mcontext,
                            msgItem.getUser().getIcon(), normalMsgViewHolder.icon);
                }
                normalMsgViewHolder.textViewName.setText(msgItem.getUser().getNickname());

                //内容显示
                String content = msgItem.getContent();
                String shownContent = null;
                // Content of 13 or more characters is cut to its first 12 plus "..."; for example
                // a 20-character message shows 12 characters and the ellipsis, while a
                // 12-character one is shown whole. Null content passes through to setText
                // unchanged.
                if (content != null && content.length() >= 13) {
                    shownContent = content.substring(0, 12) + "...";
                } else {
                    shownContent = content;
                }
                normalMsgViewHolder.content_lv.setText(shownContent);

                //时间显示
                normalMsgViewHolder.longtime.setText(msgItem.getSendTime());

                // Each small icon is hidden when its state is 0 and shown otherwise.
                normalMsgViewHolder.small_icon_voice.setVisibility(msgItem.getCallState() == 0 ? View.GONE : View.VISIBLE);
                normalMsgViewHolder.small_icon_game.setVisibility(msgItem.getGameState() == 0 ? View.GONE : View.VISIBLE);
                normalMsgViewHolder.small_icon_video.setVisibility(msgItem.getVideoState() == 0 ? View.GONE : View.VISIBLE);

                // Received status 0 shows the status label and any other value hides it; both
                // cases are set so a recycled row keeps no earlier state.
                if (msgItem.getRecevStatus() == 0) {
                    normalMsgViewHolder.msg_status_tv.setVisibility(View.VISIBLE);
                } else {
                    normalMsgViewHolder.msg_status_tv.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind and captures this item, so a tap on a
                // reused row acts on the item it shows now.
                normalMsgViewHolder.layout_item_record.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat screen gets the nickname, the item's normal state as status,
                        // the user id narrowed to int as otherId, and the icon URL.
                        Intent intent = new Intent(mcontext, ChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("nickname", msgItem.getUser().getNickname());
                        bundle.putInt("status", msgItem.getNormalState());
                        bundle.putInt("otherId", (int) msgItem.getUser().getId());
                        bundle.putString("icon", msgItem.getUser().getIcon());
                        intent.putExtras(bundle);
                        mcontext.startActivity(intent);
                        // Only a tap on an item still at status 0 changes it: the item is set to 1
                        // and the fragment's shared instance, if there is one, reloads the list so
                        // the label goes away; an exception from the reload is logged and the tap
                        // still completes.
                        if (msgItem.getRecevStatus() == 0) {
                            msgItem.setRecevStatus(1);
                            try {
                                if (MessageFragment.getInstance() != null) {
                                    MessageFragment.getInstance().refreshMsgList();
                                }
                            } catch (Exception e) {
                                Log.e("Moran", e.getMessage());
                            }
                        }
                    }
                });
                // Tapping the avatar opens the profile screen with the user id under uid, passed
                // as getId returns it, without the int cast used for otherId.
                normalMsgViewHolder.icon.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(mcontext, UserInfoActivity.class);
                        intent.putExtra("uid", msgItem.getUser().getId());
                        mcontext.startActivity(intent);
                    }
                });
            }
        } else if (getItemViewType(position) == VISITOR_TYPE) {
            // The visitor row inflates its own layout; only content, time and the status label are
            // bound, and content is shown in full with no shortening.
            if (convertView == null) {
                visitorViewHolder = new VisitorViewHolder();
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.visitor_list_item,
                        null);
                visitorViewHolder.icon = (CircleImageView) convertView.findViewById(R.id.item_call_pic);
                visitorViewHolder.textViewName = (TextView) convertView.findViewById(R.id.item_nickname);
                visitorViewHolder.longtime = (TextView) convertView.findViewById(R.id.long_time_itme);
                visitorViewHolder.chat_to_persong = (RelativeLayout) convertView.findViewById(R.id.chat_to_persong);
                visitorViewHolder.layout_item_record = (LinearLayout) convertView.findViewById(R.id.layout_item_lv);
                visitorViewHolder.content_lv = (TextView) convertView.findViewById(R.id.content_lv);
                visitorViewHolder.msg_status_tv = (TextView) convertView.findViewById(R.id.msg_status_tv);
                convertView.setTag(visitorViewHolder);
            } else {
                visitorViewHolder = (VisitorViewHolder) convertView.getTag();
            }
            visitorViewHolder.content_lv.setText(msgItem.getContent());
            visitorViewHolder.longtime.setText(msgItem.getSendTime());

            if (msgItem.getRecevStatus() == 0) {
                visitorViewHolder.msg_status_tv.setVisibility(View.VISIBLE);
            } else {
                visitorViewHolder.msg_status_tv.setVisibility(View.GONE);
            }
            // A visitor tap opens VisitorActivity with no extras and applies the same status 0 to
            // 1 update and list refresh as a normal row.
            visitorViewHolder.layout_item_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, VisitorActivity.class);
                    mcontext.startActivity(intent);
                    if (msgItem.getRecevStatus() == 0) {
                        msgItem.setRecevStatus(1);
                        try {
                            if (MessageFragment.getInstance() != null) {
                                MessageFragment.getInstance().refreshMsgList();
                            }
                        } catch (Exception e) {
                            Log.e("Moran", e.getMessage());
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Builds a PersonalDataDialog with the dialog_month style and removes its title bar;
     * requestWindowFeature has to run before the dialog is shown.
     */
    private void showPersonalDialog(PeopleVideoBean data) {
        PersonalDataDialog dialog = new PersonalDataDialog(mcontext, R.style.dialog_month, data);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Requests the user with this id; on success with a non-null response it copies likes, label,
     * age, icon, sex, nickname and region (from wherefrom) into a PeopleVideoBean and shows it in
     * the dialog. A null response or a failure shows nothing.
     */
    private void getUserMessage(long uid) {
        RequestApiData.getUser(uid, new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse object) {
                if (object != null) {
                    User userData = object.getData();
                    PeopleVideoBean bean = new PeopleVideoBean();
                    bean.setLike(userData.getLike());
                    bean.setLabel(userData.getLabel());
                    bean.setAge(userData.getAge());
                    bean.setIcon(userData.getIcon());
                    bean.setSex(userData.getSex());
                    bean.setNickName(userData.getNickname());
                    bean.setRegion(userData.getWherefrom());
                    showPersonalDialog(bean);

                }
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * Only type 2 maps to the visitor layout; every other type, including unexpected values, uses
     * the normal message layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mlist.get(position).getType() == 2)
            return VISITOR_TYPE;
        else
            return NORMAL_MSG_TYPE;
    }

    /**
     * Caches the normal row's child views; the three small icons are the call, game and video
     * flags that getView sets on every bind.
     */
    private class NormalMsgViewHolder {
        CircleImageView icon;
        TextView textViewName;
        TextView longtime;
        RelativeLayout chat_to_persong;
        ImageView small_icon_voice, small_icon_game, small_icon_video;
        TextView content_lv;
        LinearLayout layout_item_record;
        TextView msg_status_tv;
    }

    /**
     * Caches the visitor row's views; icon, textViewName and chat_to_persong are looked up here
     * but getView does not bind them.
     */
    private class VisitorViewHolder {
        CircleImageView icon;
        TextView textViewName;
        TextView longtime;
        RelativeLayout chat_to_persong;
        TextView content_lv;
        LinearLayout layout_item_record;
        TextView msg_status_tv;
    }
}
