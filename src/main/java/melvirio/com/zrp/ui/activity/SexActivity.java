/*
 * Final step of phone sign-up: receives the phone number and SMS code from the previous screen,
 * lets the user pick a sex, and registers with the server. The boy option is highlighted at start
 * to match the default sex of 0. Tapping either option swaps the two backgrounds and sets sex to 0
 * for boy or 1 for girl. On a non-null success the returned user and token are stored, the login
 * user is reloaded, a HAVE_LOGIN flag is saved as true, and the home screen replaces this one.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetLoginUserResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.SharedPreferencesHandler;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

public class SexActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private int sex = 0;
    private LinearLayout layoutGirl;
    private LinearLayout layoutBoy;
    private RelativeLayout login_rl_now;
    private String codeNumber;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sex_choose_act_layout);
        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        layoutGirl = (LinearLayout) findViewById(R.id.bt_girl_layout);
        layoutGirl.setOnClickListener(this);
        layoutBoy = (LinearLayout) findViewById(R.id.bt_boy_layout);
        layoutBoy.setOnClickListener(this);
        login_rl_now = (RelativeLayout) findViewById(R.id.login_rl_now);
        login_rl_now.setOnClickListener(this);
        layoutBoy.setBackgroundResource(R.drawable.back_ground_sex_choosed);
    }

    private void initData() {
        codeNumber = getIntent().getStringExtra("codeNumber");
        // Both extras are null if the caller did not set them, and they are passed to the request
        // unchanged.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_girl_layout:
                layoutGirl.setBackgroundResource(R.drawable.back_ground_sex_choosed);
                layoutBoy.setBackgroundResource(R.drawable.back_ground_sex);
                sex=1;
                break;
            case R.id.bt_boy_layout:
                layoutBoy.setBackgroundResource(R.drawable.back_ground_sex_choosed);
                layoutGirl.setBackgroundResource(R.drawable.back_ground_sex);
                sex=0;
                break;
            case R.id.login_rl_now:
                // Can be tapped repeatedly. Each tap sends a new request with the sex chosen at
                // that moment.
                regester(phoneNumber, codeNumber, sex);
                break;

        }
    }

    private void regester(String phoneNumber, String smsCode, int sex) {
        RequestApiData.regester(phoneNumber, smsCode, sex, new DisposeDataListener<GetLoginUserResponse>() {
            @Override
            public void onSuccess(GetLoginUserResponse o) {
                if (o != null) {
                    UserService.updateUser(o.getData(), o.token);
                    UserService.updateToken(o.token);
                    MeApplication.getApplication().initLoginUser();
                    SharedPreferencesHandler.setDataToPref(mContext, "HAVE_LOGIN", true);
                    startActivity(new Intent(mContext, HomeMainActivity.class));
                    finish();
                }
            }

            // A failed request changes nothing, so the user stays on this screen and can tap
            // register again.
            @Override
            public void onFailure(Object o) {

            }
        });
    }

}
