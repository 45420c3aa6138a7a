/*
 * Shows a centred dialog, 80% of the screen wide, that tells the user a feature is blocked and
 * offers a way to resolve it. The message and confirm label are chosen from the feature type and
 * errorCode passed to the constructor. Confirm opens NofeeMessageV4Activity, adding the "gold"
 * action only when errorCode is 3, and then closes; cancel just closes. onCreate also calls
 * RequestApiData.interceptLog each time the dialog is created.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;

public class MemberDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button sure_leave_lv, cancle_leave_lv;
    private int type;//  1 语音  2 视频   3,  私信 4 游戏连接 5 设置收费
    private int errorCode; //2 升级 3  充值
    TextView desc_tv;
    public MemberDialog(@NonNull Context context, int type, int errorCode) {
        super(context,R.style.dialog_month);
        this.mContext = context;
        this.type = type;
        this.errorCode = errorCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        RequestApiData.interceptLog();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.member_dialog_layout, null);
        setContentView(view);
        desc_tv = view.findViewById(R.id.desc_tv);
        cancle_leave_lv = (Button) view.findViewById(R.id.cancle_leave_lv);
        cancle_leave_lv.setOnClickListener(this);
        sure_leave_lv = (Button) view.findViewById(R.id.sure_leave_lv);
        sure_leave_lv.setOnClickListener(this);

        //判断类型
        if(type == 2){
            if(errorCode == 2){
                desc_tv.setText("您需要升级为高级会员才能与她视频聊天");
                sure_leave_lv.setText("去升级");
            }else if(errorCode == 3){
                // Each buy-gold message states a price: 20 gold per minute for video, 10 per
                // minute for voice and 1 per message for private chat. These figures exist only in
                // the displayed text.
                desc_tv.setText("您的金币不足，充值金币后才可与她视频畅聊！(20金币/分钟)");
                sure_leave_lv.setText("去购买");
            }else if(errorCode == 4){
                desc_tv.setText("您需要升级为高级会员才能与她视频畅聊");
                sure_leave_lv.setText("去升级");
            }

        }else if(type == 1){
            if(errorCode == 2){
                desc_tv.setText("您需要升级为高级会员才能与她语音聊天");
                sure_leave_lv.setText("去升级");
            }else if(errorCode == 3){
                desc_tv.setText("您的金币不足，充值金币后才可与她语音畅聊！(10金币/分钟)");
                sure_leave_lv.setText("去购买");
            }else if(errorCode == 4){
                desc_tv.setText("您需要升级为高级会员才能与她语音聊天");
                sure_leave_lv.setText("去升级");
            }
        } else if(type == 3){
            if(errorCode == 2){
                desc_tv.setText("升级高级会员与Ta免费无限畅聊");
                sure_leave_lv.setText("去升级");
            }else if(errorCode == 3){
                desc_tv.setText("您的金币不足，充值金币后才可与她私信畅聊！(1金币/条)");
                sure_leave_lv.setText("去购买");
            }else if(errorCode == 4){
                desc_tv.setText("升级高级会员与Ta免费无限畅聊");
                sure_leave_lv.setText("去升级");
            }
        } else if(type == 4){
            if(errorCode == 2){
                desc_tv.setText("您需要升级为高级会员才能与游戏连接");
                sure_leave_lv.setText("去升级");
            }else if(errorCode == 3){
                desc_tv.setText("您的金币不足，充值金币后才可与她进行游戏连接");
                sure_leave_lv.setText("去购买");
            }else if(errorCode == 4){
                desc_tv.setText("您需要升级为高级会员才能与她视频游戏连线");
                sure_leave_lv.setText("去升级");
            }
        } else if(type == 5){
            if(errorCode == 2){
                desc_tv.setText("未开通会员，不能设置聊天收费");
                sure_leave_lv.setText("去升级");
            }else{
                desc_tv.setText("未开通会员，不能设置视频收费");
                sure_leave_lv.setText("去升级");
            }

        }


        // The window is set up after setContentView. Width is 80% of the screen, so a screen 1080
        // pixels wide gives a dialog 864 pixels wide.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);



        WindowManager.LayoutParams attributes = window.getAttributes();

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        attributes.width = (int) (displayMetrics.widthPixels * 0.8);
        window.setAttributes(attributes);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancle_leave_lv:
                dismiss();
                break;
            case R.id.sure_leave_lv:
                Intent intent = new Intent(mContext, NofeeMessageV4Activity.class);
                // Only the recharge case (errorCode 3) adds action "gold", the same extra
                // GiftPopupWindow uses. Codes 2 and 4 start the activity without it.
                if(errorCode == 3){
                    intent.putExtra("action","gold");
                }

                mContext.startActivity(intent);
                // Dismisses after starting the activity so the dialog does not stay open behind
                // it.
                dismiss();
                break;
        }
    }
}
