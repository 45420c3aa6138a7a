/*
 * Shows an incoming message over the lock screen and lets a tap open the chat with the other
 * party. onCreate sets the window flags, inflates the layout and binds the views, then reads a
 * Messages object from the intent. Only when that object is present are the texts, avatar and
 * click listener filled in, so onClick checks msg again.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.Messages;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.util.GlideUtils;

public class LockScreenNotificationActivity extends BaseActivity implements View.OnClickListener{
    TextView nickname_tv;
    TextView content_tv;
    ImageView ic_launcher;
    RelativeLayout rl_main;
    Messages msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁屏界面的实现
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.act_lockscreen_notification);
        initView();
        // The message arrives nested: a Bundle stored under "msg" in the intent holds the Messages
        // object under the same key, "msg".
        Bundle bundle = getIntent().getBundleExtra("msg");
        msg = (Messages) bundle.get("msg");
        if(msg!=null){
            nickname_tv.setText(msg.getSendNickName());
            content_tv.setText(msg.getContent());
            GlideUtils.loadImageView(this,msg.getSendIcon(),ic_launcher);
            rl_main.setOnClickListener(this);
        }
    }

    public void initView() {
        nickname_tv=findViewById(R.id.nickname_tv);
        content_tv=findViewById(R.id.content_tv);
        ic_launcher=findViewById(R.id.ic_launcher);
        rl_main=findViewById(R.id.rl_main);
    }

    @Override
    public void onClick(View v) {
        if(msg!=null){
            Intent intent2Chat = new Intent(this, ChatActivity.class);
            // The chat partner is whichever side is not the logged-in user. If sender 7 is the
            // login user and the receiver is 9, otherId is 9; otherwise otherId is the sender id,
            // narrowed to int.
            intent2Chat.putExtra("otherId",(int)(msg.getSendUserId()==UserService.getLoginUserId()?msg.getRecevUserId():msg.getSendUserId()));
            intent2Chat.putExtra("nickname", msg.getSendNickName());
            startActivity(intent2Chat);
        }

    }
}
