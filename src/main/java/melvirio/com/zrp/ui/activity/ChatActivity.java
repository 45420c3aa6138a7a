/*
 * Runs a one-to-one chat screen with the user whose id arrives in the launching intent as otherId.
 * Message history is loaded a page at a time into a ListView, and each pull on the refresh header
 * prepends the next older page. A send, a question request or a voice or video call each asks the
 * server first, and the returned integer code picks a toast, a dialog or a follow-up activity. A
 * successful send or question request reloads the history from page 1. A background thread ticks
 * the handler every three seconds to rotate server-supplied tips in the top bar until onDestroy
 * clears isRunning.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.Msg;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.model.response.MsgResponse;
import melvirio.com.zrp.model.response.StringListResponse;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.adapter.ChatMessageAdapter;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.GiftPopupWindow;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.ui.dialog.ZhenxinDialog;
import melvirio.com.zrp.util.SharedPreferencesUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.AutoVerticalScrollTextView;
import melvirio.com.zrp.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity {
	private static final String TAG = ChatActivity.class.getName();

	private EditText text_send;
	private LinearLayout text_layout;
	private Button buttonsend;
	private LinearLayout playSmell ;
	private TextView tv_title;
	private ImageView imageViewBck;
	RelativeLayout playphone;
	RelativeLayout playVideo;
	private LinearLayout palyGame;
	private ChatMessageAdapter chatMessageAdapter;
	private Context mContext;
	
	private String icon;
	private int sex;
	/**
	 * Backing list shared with chatMessageAdapter; it holds messages oldest first because each
	 * fetched page is inserted at index 0.
	 */
	private List<Msg> msgList = new ArrayList<Msg>();
	/**
	 * Stays -2 when the intent has no "otherId"; it is read as an int extra and widened to long.
	 */
	private long otherId = -2;
	private int status = -2;
	private String nickname ="";
	private ListView listview_chat_new;
	RefreshLayout refreshLayout;
    /**
     * Next page that a pull-to-refresh will request; getMessageDeatil sets it to the fetched page
     * plus one, so after the first load it is 2.
     */
    private int currentPage = 1;
    private Button btn_gift;
    GiftPopupWindow giftPopupWindow ;
    RelativeLayout chat_main;
    AutoVerticalScrollTextView topbar_tv ;
    /**
     * Filled once from getMsgTips in shuffled order; the handler cycles through it by upNumber
     * modulo its size.
     */
    List<String> tips = new ArrayList<String>();
    /**
     * Loop flag for the tip-rotation thread; it is set in initView and cleared in onDestroy, and
     * the thread stops after its current three-second sleep.
     */
    boolean isRunning = false ;
    int upNumber = 0 ;
    DiamoundRechargeDialog goldDialog;
    /**
     * Trimmed text captured on the send tap and read again when the permission response arrives,
     * so a second tap before then replaces what gets sent.
     */
    String pendingText;
    RelativeLayout qa_bottom;
    ZhenxinDialog jumpDialog;
    /**
     * Runs on the main thread. what 1 comes from the tip thread: with 3 tips the shown tip goes 0,
     * 1, 2, 0 as upNumber counts 1, 2, 3. what 2 is posted three seconds after the first question
     * dialog and closes that dialog.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==1){
                topbar_tv.next();
                upNumber++;
                topbar_tv.setText(tips.get(upNumber % tips.size()));
            }
            if(msg.what==2 && jumpDialog!=null){
                jumpDialog.dismiss();
            }
        }
    };

    /**
     * Static handle to the live screen for other classes; it is set in onCreate and cleared in
     * onDestroy, so callers get null once the screen is destroyed.
     */
    private static ChatActivity instance ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_act_layout);
        instance = this ;
        // initView must run before initData because initData uses the views and adapter target it
        // looks up.
        initView();
        initData();
    }
    public static ChatActivity getInstance(){
        return instance ;
    }

	protected void initView() {
		mContext=this;
		isRunning = true ;
		tv_title = (TextView) findViewById(R.id.tv_title);
		chat_main = (RelativeLayout) findViewById(R.id.chat_main);
		text_send= (EditText) findViewById(R.id.text_send);
		listview_chat_new = (ListView) findViewById(R.id.listview_chat_new);
		buttonsend = (Button)findViewById(R.id.btn_send);
		buttonsend.setOnClickListener(onMultiClickListener);
		listview_chat_new = (ListView) findViewById(R.id.listview_chat_new);
		imageViewBck = (ImageView)findViewById(R.id.btn_left);
		imageViewBck.setOnClickListener(onMultiClickListener);
		playphone = (RelativeLayout)findViewById(R.id.vocie_bottom);
		playphone.setOnClickListener(onMultiClickListener);
		playVideo =  (RelativeLayout)findViewById(R.id.video_bottom);
		playVideo.setOnClickListener(onMultiClickListener);
		palyGame = (LinearLayout)findViewById(R.id.game_bottom);
		palyGame.setOnClickListener(onMultiClickListener);
		playSmell = (LinearLayout)findViewById(R.id.small_bottom);
		playSmell.setOnClickListener(onMultiClickListener);
		text_layout = (LinearLayout)findViewById(R.id.text_layout);
		refreshLayout = (RefreshLayout) findViewById(R.id.smart_fre_layout_lvs);
		btn_gift = (Button) findViewById(R.id.btn_gift);
		btn_gift.setOnClickListener(onMultiClickListener);
		topbar_tv = (AutoVerticalScrollTextView) findViewById(R.id.topbar_tv);
		qa_bottom = (RelativeLayout) findViewById(R.id.qa_bottom);
		qa_bottom.setOnClickListener(onMultiClickListener);
	}

	/**
	 * Also starts the user lookup, the first history load, the gift popup and the tip rotation.
	 * All of these depend on otherId, which is read first.
	 */
	protected void initData() {
		icon = getIntent().getStringExtra("icon");
		nickname = getIntent().getStringExtra("nickname");
		otherId =  getIntent().getIntExtra("otherId", -2);
		status = getIntent().getIntExtra("status", -2);
		chatMessageAdapter = new ChatMessageAdapter(mContext,msgList,otherId);
		listview_chat_new.setAdapter(chatMessageAdapter);
		tv_title.setText(nickname);
		// Loads page 1 straight away. The refresh listener below then asks for currentPage, which
		// is 2 after this load succeeds.
		getMessageDeatil(currentPage);
        // Keeps the list pinned to the newest row while it grows. Loading an older page switches
        // this to normal mode.
        listview_chat_new.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(false));
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getMessageDeatil(currentPage);
            }
        });
		// For otherId 1 the text input row is hidden, so this conversation can only be read.
		if(otherId ==1){
			text_layout.setVisibility(View.GONE);
		}

        // Overwrites icon and nickname from the server for use in call requests. The title was
        // already set from the intent nickname and is not updated here. sex decides whether sendQA
        // shows its first-time dialog.
        RequestApiData.getUser(otherId, new DisposeDataListener<GetUserResponse>() {
            @Override
            public void onSuccess(GetUserResponse response) {
                if(response!=null && response.getData()!=null){
                    icon = response.getData().getIcon();
                    nickname = response.getData().getNickname();
                    sex = response.getData().getSex();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
        try{
			if(HomeMainActivity.getInstance()!=null){
			    HomeMainActivity.getInstance().getBomb();
            }
		}catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
		giftPopupWindow = new GiftPopupWindow(this,otherId);
        RequestApiData.getMsgTips(new DisposeDataListener<StringListResponse>() {
            @Override
            public void onSuccess(StringListResponse responseObj) {
                // Tips are shuffled before storage so the rotation order differs between visits.
                // The first one is shown at once, and the thread starts only after tips exist,
                // which keeps the modulo in the handler from dividing by zero.
                Collections.shuffle(responseObj.getData());
                tips.addAll(responseObj.getData());
                topbar_tv.setText(tips.get(0));
                new Thread() {
                    public void run() {
                        while (isRunning) {
                            SystemClock.sleep(3000);
                            handler.sendEmptyMessage(1);
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

	}
	
	/**
	 * 获取私信详情
	 * @param page
	 */
	public void getMessageDeatil(final int page){
		RequestApiData.getMessageDetailList(page,otherId, new DisposeDataListener<MsgResponse>() {
			@Override
			public void onSuccess(MsgResponse responseObj) {
				if(responseObj!=null){
                    if(page==1){
                        msgList.clear();
                    }
				if(responseObj.data!=null){
				    msgList.addAll(0, responseObj.data);
				}
				chatMessageAdapter.notifyDataSetChanged();
                    if(responseObj.data!=null && page==1){
                        // The selection is posted so it runs after the adapter change is laid out,
                        // and it lands on the newest message at the bottom.
                        ChatActivity.this.scrollMyListViewToBottom(chatMessageAdapter.getCount()-1);
                    };
				if(responseObj.data!=null && page>1){
                    // After an older page is prepended the list jumps to row 0, the oldest message
                    // loaded. Normal transcript mode stops it from snapping back to the bottom.
                    ChatActivity.this.listview_chat_new.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    ChatActivity.this.scrollMyListViewToBottom(0);
                };
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                currentPage = page + 1;
                }else{
                    currentPage=1;
                }
			}

			@Override
			public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
		});

	}


	/**
	 * 发送私信
	 * @param msg
	 */

	private void sendMessage(String msg,long recuid){
        RequestApiData.sendMessageList(msg,recuid, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
				if(responseObj != null){
					if(responseObj.getData()==1){
						text_send.setText("");
						getMessageDeatil(1);
					}
				}
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

	}

    /**
     * 发起真心话
     */

    private void sendQA(){
        if((Boolean) SharedPreferencesUtils.get(this,"firstqa",true) && sex ==1){
            if (jumpDialog ==null){
                jumpDialog =new ZhenxinDialog(this);
            }
            if(jumpDialog.isShowing()){
                jumpDialog.dismiss();
            }else{
                jumpDialog.showAtLocation(chat_main, Gravity.CENTER, 0,0);
            }
            // Closes the dialog on its own after three seconds through the handler's what 2 case.
            handler.sendEmptyMessageDelayed(2,3000);
            SharedPreferencesUtils.put(this,"firstqa",false);
        }

        RequestApiData.sendQA(otherId, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                // Codes 2 to 5 only explain why no request was started. Code 6 also opens
                // NofeeMessageV4Activity. Page 1 is reloaded for every code.
                if(responseObj.getData()==2){
                    ToastUtil.showTextToast(ChatActivity.this,"等待对方同意后，才可以继续发起真心话");
                }else if(responseObj.getData()==4){
                    ToastUtil.showTextToast(ChatActivity.this,"你有问题还没有回答，赶快现去回答吧");
                }else if(responseObj.getData()==3){
                    ToastUtil.showTextToast(ChatActivity.this,"对方不同意和你真心话，先聊会别的吧");
                }else if(responseObj.getData()==5){
                    ToastUtil.showTextToast(ChatActivity.this,"对方回答后，才可以继续发起真心话");
                }else if(responseObj.getData()==6){
                    ToastUtil.showTextToast(ChatActivity.this,"金币余额不足，请先充值金币或升级会员");
                    startActivity(new Intent(ChatActivity.this,NofeeMessageV4Activity.class));
                }

                ChatActivity.this.getMessageDeatil(1);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

    }
    
	
	/**
	 * 检查是否可以语音视频
	 * @param type
	 * @param recuid
	 * @param reserved
	 */
	private void canVocieVideo(final int type,final long recuid,final int reserved){
        RequestApiData.call(recuid, 1, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                if(responseObj!=null && (type==1 || type==2)){
                    if(responseObj.getData()==0){
                        ToastUtil.showTextToast(mContext,"对方正在通话");
                    }else if(responseObj.getData()==1){
                        User user = new User();
                        user.setId(otherId);
                        user.setNickname(nickname);
                        user.setIcon(icon);
                        Intent intent  = new Intent(mContext, CallingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("otheruser", user);
                        bundle.putInt("type", type);
                        // recuid is narrowed to int for the bundle; ids beyond the int range would
                        // be cut.
                        bundle.putInt("recuid", (int)recuid);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                    }else if(responseObj.getData()==2){
                        showMemberDialog(type,responseObj.getData());
                    }else if(responseObj.getData()==3){
                        showDialog();
                    }else if(responseObj.getData()==4){
                        ToastUtil.showTextToast(mContext,"对方正在通话中");
                    }else if(responseObj.getData()==5){
                        ToastUtil.showTextToast(mContext,"对方挂断");
                    }else if(responseObj.getData()==6){
                        ToastUtil.showTextToast(mContext,"对方不在线");
                    }
                }
                if(responseObj!=null && type==3){
                    if(responseObj.getData()==0){
                        ToastUtil.showTextToast(mContext,"对方正在通话");
                    }else if(responseObj.getData()==1){
                        sendMessage(pendingText,recuid);
                    }else if(responseObj.getData()==2){
                        showMemberDialog(type,responseObj.getData());
                    } else if(responseObj.getData()==3){
                        showDialog();
                    } else if(responseObj.getData()==4){
                        ToastUtil.showTextToast(mContext,"对方正在通话中");
                    } else if(responseObj.getData()==5){
                        ToastUtil.showTextToast(mContext,"对方挂断");
                    } else if(responseObj.getData()==6){
                        ToastUtil.showTextToast(mContext,"对方不在线");
                    }


                }

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });

	}	
	


	
	private void showMemberDialog(int type,int code){
		// A new dialog is built on each call and is given the request type and result code.
		MemberDialog dialog=new MemberDialog(mContext,type,code);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
    /**
     * 显示充值对话框
     */
    private void showDialog() {
        // The recharge dialog is created once and reused, so onDestroy can dismiss the same
        // instance.
        if (goldDialog == null) {
            goldDialog = new DiamoundRechargeDialog(mContext);
            goldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        goldDialog.show();
    }
    private void scrollMyListViewToBottom(final int n) {
        // Posting to the list defers setSelection until after the pending data change is laid out.
        // With n of 0 this goes to the first row, not the bottom.
        listview_chat_new.post(new Runnable() {
            @Override
            public void run() {
                // Select the given row so it will scroll into view
                listview_chat_new.setSelection(n);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(goldDialog!=null && goldDialog.isShowing()){
            goldDialog.dismiss();
        }
        if(giftPopupWindow!=null && giftPopupWindow.isShowing()){
            giftPopupWindow.dismiss();
            giftPopupWindow = null;
        }
        if(jumpDialog!=null && jumpDialog.isShowing()){
            jumpDialog.dismiss();
            jumpDialog = null ;
        }
        // Clearing these stops the tip thread's loop and drops the static handle, so getInstance
        // returns null after this point.
        isRunning = false ;
        instance = null ;
    }

	public OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
		@Override
		public void onMultiClick(View v) {
			switch (v.getId()) {
				case R.id.btn_left:
					finish();
					break;
				case R.id.btn_send:
					// The text is trimmed first, so a message of only spaces counts as empty and
					// is never sent.
					pendingText =text_send.getText().toString().trim();
					if(StringUtils.isEmpty(pendingText)){
				    ToastUtil.showTextToast(mContext,"输入内容不能为空");
					}else{
                        // Sending needs permission first: 0 fails, 1 sends pendingText to otherId,
                        // 2 opens NofeeMessageV4Activity, and 3 reports too few coins and opens
                        // the recharge dialog.
                        RequestApiData.videoVocieCan(3, otherId, 0,new DisposeDataListener<IntegerResponse>() {
                            @Override
                            public void onSuccess(IntegerResponse responseObj) {
                                if(responseObj!=null){
                                    if(responseObj.getData()==0){
                                        ToastUtil.showTextToast(mContext,"发送失败，请稍后再试");
                                    }else if(responseObj.getData()==1){
                                        sendMessage(pendingText,otherId);
                                    }else if(responseObj.getData()==2){
                                        startActivity(new Intent(ChatActivity.this, NofeeMessageV4Activity.class));
                                    }else if(responseObj.getData()==3){
                                        ToastUtil.showTextToast(mContext,"金币不足");
                                        showDialog();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {

                            }
                        });

					}
					break;
				case R.id.vocie_bottom:
					canVocieVideo(1, otherId, 0);
					break;
				case R.id.qa_bottom:
					sendQA();
					break;
				case R.id.video_bottom:
					canVocieVideo(2, otherId, 0);
					break;			

				case R.id.btn_gift:
					// The gift popup is created in initData, so this tap assumes initData has
					// already run.
					giftPopupWindow.showAtLocation(chat_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
			default:
				break;

			}
		}
	};

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including a return from CallingActivity.
        MeApplication.getApplication().initAgoraApi();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the gift popup first, then the question dialog, and consumes the key in
        // either case. Only when neither is showing does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
             if (giftPopupWindow!=null &&  giftPopupWindow.isShowing()){
                 giftPopupWindow.dismiss();
                 return true;
             }else if (jumpDialog!=null && jumpDialog.isShowing() ){
                 jumpDialog.dismiss();
                 return true;
             }
        }
        return super.onKeyDown(keyCode, event);
    }
}
