/*
 * Account settings screen showing the logged-in user id and whether a phone number and a WeChat
 * account are bound. Each onResume asks the server for both binding flags and restyles the two
 * buttons. An unbound phone button opens PhoneNumberLoginActivity for a result, and an unbound
 * WeChat button sends an authorisation request through the shared WeChat API. A result code of 3
 * for request 5 also refreshes the flags.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetBindOrUserRespnse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView mTextviewTitle;
    private LinearLayout layoutBack;
    private Button mButtonPhone,mButtonWeichat,mButtonQq;
    private TextView id_tv;
    private RelativeLayout relativeLayoutChange,relativeLayoutBind;
    /**
     * Request code for the phone binding screen; onActivityResult checks the literal 5, so both
     * must change together.
     */
    int requestCode = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initView();
        initData();
    }

    protected void initView() {
        mContext = this;
        mTextviewTitle = (TextView) findViewById(R.id.title);
        mTextviewTitle.setText("帐号设置");
        layoutBack = (LinearLayout) findViewById(R.id.back_layout);
        layoutBack.setOnClickListener(this);
        relativeLayoutBind = (RelativeLayout) findViewById(R.id.bind_phone_layout);
        relativeLayoutBind.setOnClickListener(this);
        id_tv = (TextView) findViewById(R.id.id_tv);
        mButtonPhone = (Button) findViewById(R.id.phone_bind);
        mButtonPhone.setOnClickListener(this);
        mButtonWeichat = (Button) findViewById(R.id.weichat_bind);
        mButtonWeichat.setOnClickListener(this);
    }

    private void getBind(){
        RequestApiData.bindtWuWuMessagelist(new DisposeDataListener<GetBindOrUserRespnse>() {
            @Override
            public void onSuccess(GetBindOrUserRespnse respnse) {
                // A flag of 1 means bound: the button reads 已绑定, turns gray and stops taking
                // clicks. Any other value shows 去绑定 in black and makes it clickable again, so each
                // refresh can flip the state either way.
                if(respnse.data.getMobile() == 1){
                    mButtonPhone.setText("已绑定");
                    mButtonPhone.setClickable(false);
                    mButtonPhone.setTextColor(ContextCompat.getColor(mContext ,  R.color.theme_gray));
                }else{
                    mButtonPhone.setText("去绑定");
                    mButtonPhone.setClickable(true);
                    mButtonPhone.setTextColor(ContextCompat.getColor(mContext ,  R.color.theme_black));
                }
                // The WeChat flag follows the same rule as the phone flag.
                if(respnse.data.getWeichat() == 1){
                    mButtonWeichat.setText("已绑定");
                    mButtonWeichat.setClickable(false);
                    mButtonWeichat.setTextColor(ContextCompat.getColor(mContext ,  R.color.theme_gray));
                }else{
                    mButtonWeichat.setText("去绑定");
                    mButtonWeichat.setClickable(true);
                    mButtonWeichat.setTextColor(ContextCompat.getColor(mContext ,  R.color.theme_black));
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });
    }
    public void initData(){
        // An id of 0 or below counts as not logged in and leaves the text view as laid out.
        if(UserService.getLoginUserId() > 0 ){
            id_tv.setText("Id:"+ UserService.getLoginUserId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBind(); // also when back from WeChat's binding
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.phone_bind:
                Intent intent = new Intent(this, PhoneNumberLoginActivity.class);
                intent.putExtra("key", "account");
                // Started for a result with request code 5, so onActivityResult can refresh the
                // flags.
                startActivityForResult(intent, requestCode);
                break;
            case R.id.weichat_bind:
                SendAuth.Req req = new SendAuth.Req();
                // Asks WeChat for user-info authorisation. WXEntryActivity binds the reply, and
                // onResume refreshes the WeChat button when the user is back here.
                req.scope = "snsapi_userinfo";
                MeApplication.mWxApi.sendReq(req);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 3 with request code 5 refreshes here; other results rely on the refresh
        // in onResume.
        if(resultCode == 3 && requestCode == 5){
            getBind();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
