/*
 * Binds chat messages to a ListView using three row layouts picked by getItemViewType: other
 * users' messages on the left, the logged-in user's on the right, and type-3 messages as system
 * rows that show only their content. Content starting with "{" is parsed as QABean JSON and shown
 * as a question with up to four tappable answers; tapping one sends it through
 * setAnserClickListener and, on success, asks the open ChatActivity to reload messages.
 * lastMsgTime is written on every text-row bind and read by left rows to decide whether their time
 * label shows. otherUid, fixed at construction, is the chat partner used for both the left
 * avatar's profile link and answer requests.
 */
package melvirio.com.zrp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.Msg;
import melvirio.com.zrp.model.QABean;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.activity.ChatActivity;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.ui.activity.UserInfoActivity;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.JsonUtils;
import melvirio.com.zrp.util.TimeUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

import java.util.List;

/**
 * 聊天列表adapter
 */
@SuppressLint("UseSparseArrays")
public class ChatMessageAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	
    /**
     * Held as passed; getCount and every bind read it directly, so a null list cannot be used.
     */
    private List<Msg> msgList;
    /**
     * The chat partner's id, sent with every answer and passed as "uid" to UserInfoActivity.
     */
    private long otherUid;
	private String lastMsgTime;

	public ChatMessageAdapter(Context context,List<Msg> msgList,long otherUid) {
		this.mContext = context;
        this.msgList = msgList;
        this.otherUid = otherUid;
		// Created once from the constructor's context and reused for every row.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
        Msg chatEntity = msgList.get(position);
		long uid = msgList.get(position).getUid();
		boolean isLeft = uid != UserService.getLoginUserId();
		
        // Types 0 and 1 are split by sender: a uid equal to the logged-in user's id gives
        // TEXT_TYPE_RIGHT, any other gives TEXT_TYPE_LEFT. For example a type-1 message from the
        // logged-in user returns 1. Type 3 gives INVITE_TYPE_LEFT whatever the sender, and every
        // other type falls back to TEXT_TYPE_LEFT.
        if (chatEntity.getType() == 0 && isLeft) {
            return TEXT_TYPE_LEFT;
        }
        if (chatEntity.getType() == 0 && !isLeft) {
            return TEXT_TYPE_RIGHT;
        }
        if (chatEntity.getType() == 1 && isLeft) {
            return TEXT_TYPE_LEFT;
        }
        if (chatEntity.getType() == 1 && !isLeft) {
            return TEXT_TYPE_RIGHT;
        }
        if (chatEntity.getType() == 3) {
            return INVITE_TYPE_LEFT;
        }
		return TEXT_TYPE_LEFT;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns only 0, 1 or 2, which keeps every type below this count as
		// ListView requires.
		return 3;
	}

    public static final int TEXT_TYPE_LEFT = 0;
    public static final int TEXT_TYPE_RIGHT = 1;
    public static final int INVITE_TYPE_LEFT = 2;
    public static final int INVITE_TYPE_RIGHT = 3;

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolderMsgLeft viewHolderLeft = null;
        ViewHolderMsgRight viewHolderRight = null;
        SysMsgViewHolder systemViewHolder = null;


		QABean qaBean = null;
        // ListView hands back a convertView only from the same view type, so the tag cast in the
        // else branch matches the holder built here for that type.
        if(convertView == null){
			switch (type) {
				case INVITE_TYPE_LEFT:
					systemViewHolder = new SysMsgViewHolder();
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_system, null);
					systemViewHolder.sys_msg_tv = (TextView) convertView.findViewById(R.id.sys_msg_tv);
					convertView.setTag(systemViewHolder);
					break;
				case TEXT_TYPE_LEFT:
					viewHolderLeft = new ViewHolderMsgLeft();
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
					viewHolderLeft.textViewTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
					viewHolderLeft.imageViewPic = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
					viewHolderLeft.textViewMsg = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					viewHolderLeft.answer_rl = (RelativeLayout) convertView.findViewById(R.id.answer_rl);
					viewHolderLeft.answer1_tv = (TextView) convertView.findViewById(R.id.answer1_tv);
					viewHolderLeft.answer2_tv = (TextView) convertView.findViewById(R.id.answer2_tv);
					viewHolderLeft.answer3_tv = (TextView) convertView.findViewById(R.id.answer3_tv);
					viewHolderLeft.answer4_tv = (TextView) convertView.findViewById(R.id.answer4_tv);
					convertView.setTag(viewHolderLeft);
					break;
				case TEXT_TYPE_RIGHT:
					viewHolderRight = new ViewHolderMsgRight();
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right,null);
					viewHolderRight.textViewTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
					viewHolderRight.imageViewPic = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
					viewHolderRight.textViewMsg = (TextView) convertView.findViewById(R.id.tv_chatcontent);
					viewHolderRight.answer_rl = (RelativeLayout) convertView.findViewById(R.id.answer_rl);
					viewHolderRight.answer1_tv = (TextView) convertView.findViewById(R.id.answer1_tv);
					viewHolderRight.answer2_tv = (TextView) convertView.findViewById(R.id.answer2_tv);
					viewHolderRight.answer3_tv = (TextView) convertView.findViewById(R.id.answer3_tv);
					viewHolderRight.answer4_tv = (TextView) convertView.findViewById(R.id.answer4_tv);
					convertView.setTag(viewHolderRight);
					break;
			}
        }else {
			switch (type) {
				case INVITE_TYPE_LEFT:
					systemViewHolder = (SysMsgViewHolder)convertView.getTag();
					break;
				case TEXT_TYPE_LEFT:
					viewHolderLeft = (ViewHolderMsgLeft)convertView.getTag();
					break;
				case TEXT_TYPE_RIGHT:
					viewHolderRight = (ViewHolderMsgRight)convertView.getTag();
					break;

			}
		}

		// Parsed for every row type before the switch, but only text rows use qaBean; system rows
		// show the raw content, and content not starting with "{" stays plain text.
		if (msgList.get(position).getContent().startsWith("{")) {
			qaBean = JsonUtils.fromJson(msgList.get(position).getContent(), QABean.class);
		}

        // Only the holder matching this type was filled above, so each case touches just that
        // holder.
        switch (type) {
			case INVITE_TYPE_LEFT:
				systemViewHolder.sys_msg_tv.setText(msgList.get(position).getContent());
				break;
            case TEXT_TYPE_LEFT:
				if (qaBean != null) {
					viewHolderLeft.textViewMsg.setText(qaBean.getQuestion());
					viewHolderLeft.answer_rl.setVisibility(View.VISIBLE);
					viewHolderLeft.answer_rl.setVisibility(View.VISIBLE);
					// All four answers are hidden first because a recycled row may still show an
					// earlier message's answers; the loop then reveals one slot per answer, and
					// answers past the fourth are ignored. For example three answers show slots 1
					// to 3 and leave slot 4 hidden.
					viewHolderLeft.answer1_tv.setVisibility(View.GONE);
					viewHolderLeft.answer2_tv.setVisibility(View.GONE);
					viewHolderLeft.answer3_tv.setVisibility(View.GONE);
					viewHolderLeft.answer4_tv.setVisibility(View.GONE);
					if (qaBean.getAnswer().size() > 0) {
						for (int i = 0; i < qaBean.getAnswer().size(); i++) {
							if (i == 0) {
								viewHolderLeft.answer1_tv.setText(qaBean.getAnswer().get(i));
								viewHolderLeft.answer1_tv.setVisibility(View.VISIBLE);
                                // Each bind replaces the slot's listener with one tied to this
                                // message's question id.
                                setAnserClickListener(qaBean.getId(),  viewHolderLeft.answer1_tv);
							}
							if (i == 1) {
								viewHolderLeft.answer2_tv.setText(qaBean.getAnswer().get(i));
								viewHolderLeft.answer2_tv.setVisibility(View.VISIBLE);
                                setAnserClickListener(qaBean.getId(),  viewHolderLeft.answer2_tv);
							}
							if (i == 2) {
								viewHolderLeft.answer3_tv.setText(qaBean.getAnswer().get(i));
								viewHolderLeft.answer3_tv.setVisibility(View.VISIBLE);
                                setAnserClickListener(qaBean.getId(),  viewHolderLeft.answer3_tv);
							}
							if (i == 3) {
								viewHolderLeft.answer4_tv.setText(qaBean.getAnswer().get(i));
								viewHolderLeft.answer4_tv.setVisibility(View.VISIBLE);
                                setAnserClickListener(qaBean.getId(), viewHolderLeft.answer4_tv);
							}
						}
					}
				} else {
					// Plain text hides the whole answer area that a recycled question row may have
					// left visible.
					viewHolderLeft.textViewMsg.setText(msgList.get(position).getContent());
					viewHolderLeft.answer_rl.setVisibility(View.GONE);
				}
                GlideUtils.loadImageView(mContext,msgList.get(position).getIcon(),viewHolderLeft.imageViewPic);
                // The avatar opens the partner's profile with otherUid, not the message's own uid.
                viewHolderLeft.imageViewPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserInfoActivity.class);
                        intent.putExtra("uid", otherUid);
                        mContext.startActivity(intent);
                    }
                });
                // lastMsgTime is the send time of the message before this one in the list (none
                // for the first), whatever order the rows are bound in. With 600 seconds as the
                // limit, a message 599 seconds after that time hides its time label, and one 601
                // seconds after shows it.
                viewHolderLeft.textViewTime.setText(TimeUtil.getMsgTime(msgList.get(position).getSendTime()));
                lastMsgTime = position > 0 ? msgList.get(position - 1).getSendTime() : null;
                //与上一条消息间隔不超过10分钟时隐藏时间
                if (lastMsgTime != null&&
                        TimeUtil.getBetweenSecond(lastMsgTime,msgList.get(position).getSendTime()) <= 600) {
                    viewHolderLeft.textViewTime.setVisibility(View.GONE);
                } else {
                    viewHolderLeft.textViewTime.setVisibility(View.VISIBLE);
                }
                lastMsgTime = msgList.get(position).getSendTime();
                break;

            case TEXT_TYPE_RIGHT:
				if (qaBean != null) {
					// Same question-and-answer layout as the left branch; right rows get no avatar
					// listener.
					viewHolderRight.textViewMsg.setText(qaBean.getQuestion());
					viewHolderRight.answer_rl.setVisibility(View.VISIBLE);
					viewHolderRight.answer1_tv.setVisibility(View.GONE);
					viewHolderRight.answer2_tv.setVisibility(View.GONE);
					viewHolderRight.answer3_tv.setVisibility(View.GONE);
					viewHolderRight.answer4_tv.setVisibility(View.GONE);
					if (qaBean.getAnswer().size() > 0) {
						for (int i = 0; i < qaBean.getAnswer().size(); i++) {
							if (i == 0) {
								viewHolderRight.answer1_tv.setText(qaBean.getAnswer().get(i));
								viewHolderRight.answer1_tv.setVisibility(View.VISIBLE);
                                setAnserClickListener(qaBean.getId(),  viewHolderRight.answer1_tv);
							}
							if (i == 1) {
								viewHolderRight.answer2_tv.setText(qaBean.getAnswer().get(i));
								viewHolderRight.answer2_tv.setVisibility(View.VISIBLE);
                                setAnserClickListener(qaBean.getId(),viewHolderRight.answer2_tv);
							}
							if (i == 2) {
								viewHolderRight.answer3_tv.setText(qaBean.getAnswer().get(i));
								viewHolderRight.answer3_tv.setVisibility(View.VISIBLE);
                                setAnserClickListener(qaBean.getId(), viewHolderRight.answer3_tv);
							}
							if (i == 3) {
								viewHolderRight.answer4_tv.setText(qaBean.getAnswer().get(i));
								viewHolderRight.answer4_tv.setVisibility(View.VISIBLE);
                                setAnserClickListener(qaBean.getId(),viewHolderRight.answer4_tv);
							}
						}
					}
				} else {
					viewHolderRight.textViewMsg.setText(msgList.get(position).getContent());
					viewHolderRight.answer_rl.setVisibility(View.GONE);
				}
                GlideUtils.loadImageView(mContext,msgList.get(position).getIcon(),viewHolderRight.imageViewPic);
                // Right-hand rows always show their time.
                viewHolderRight.textViewTime.setText(TimeUtil.getMsgTime(msgList.get(position).getSendTime()));
                lastMsgTime = msgList.get(position).getSendTime();
				break;
        }

		return convertView;
	}

    /**
     * The request sends the partner id, the question id and the view's text as read at tap time.
     * Result 1 asks the running ChatActivity, when getInstance returns one, to reload messages
     * through getMessageDeatil(1); result 3 shows a toast and opens NofeeMessageV4Activity; other
     * results and failures do nothing.
     */
    private void setAnserClickListener(final long qaid, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestApiData.answerQA(otherUid, qaid, textView.getText().toString(), new DisposeDataListener<IntegerResponse>() {
                    @Override
                    public void onSuccess(IntegerResponse responseObj) {
                        if (responseObj.getData() == 1) {
                            if (ChatActivity.getInstance() != null) {
                                ChatActivity.getInstance().getMessageDeatil(1);
                            }
                        }
                        if (responseObj.getData() == 3) {
                            ToastUtil.showTextToast(mContext, "金币余额不足，请先充值金币或升级会员");
                            mContext.startActivity(new Intent(mContext, NofeeMessageV4Activity.class));
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            }
        });
    }

    /**
     * Holder for type-3 system rows, which show only the message content.
     */
    private class SysMsgViewHolder{

        TextView sys_msg_tv;
    }
    /**
     * Holder for left rows: time, avatar, message text and the answer area with its four answer
     * slots.
     */
    public class ViewHolderMsgLeft {
        public TextView textViewTime;// 左 时间
        public CircleImageView imageViewPic;// 左 头像
        public TextView textViewMsg;// 左 对话
        public ImageView imageViewChat;
        public TextView answer1_tv;
        public TextView answer2_tv;
        public TextView answer3_tv;
        public TextView answer4_tv;
        public RelativeLayout answer_rl;
    }

    /**
     * Holder for right rows, with the same fields as the left holder plus icon_qinmismall.
     */
    public class ViewHolderMsgRight {
        public TextView textViewTime;// 右 时间
        public CircleImageView imageViewPic;// 右 头像
        public TextView textViewMsg;// 右 对话
        public ImageView imageViewChat;
        public TextView answer1_tv;
        public TextView answer2_tv;
        public TextView answer3_tv;
        public TextView answer4_tv;
        public RelativeLayout answer_rl;
        public ImageView icon_qinmismall;
    }



}
