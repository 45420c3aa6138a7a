/*
 * Logs a user in with a phone number and an SMS verification code. The get_code button checks the
 * number and asks the server to send a code. The login area checks the number and the code and
 * then calls login, whose server reply leads to a wrong-code message, registration through
 * SexActivity, or a completed login. On a completed login the user and token are stored through
 * UserService, the application reloads its login user and the HAVE_LOGIN preference is set. The
 * screen then either returns result 3 to a caller that passed key "account" or opens
 * HomeMainActivity. All three clickable views share one OnMultiClickListener that dispatches on
 * view id.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetLoginIsSexResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.SharedPreferencesHandler;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.OnMultiClickListener;

public class PhoneNumberLoginActivity extends BaseActivity {
    private EditText edPhone;
    private EditText edCode;
    private Button get_code;
    private User muserIsSuccess;
    /**
     * Overwritten from the text fields, trimmed, on every get_code or login click.
     */
    String phoneNumber, code;
    private Context mContext;
    LinearLayout back_layout_pk;
    RelativeLayout login_rl;
    public long onResumeTime = 0;
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phonenum_login_layout);
        initView();
    }

    protected void initView() {
        mContext = this;
        edPhone = (EditText) findViewById(R.id.login_ed_phone);
        edCode = (EditText) findViewById(R.id.login_ed_code);
        get_code = (Button) findViewById(R.id.get_code);
        get_code.setOnClickListener(onMultiClickListener);
        login_rl = (RelativeLayout) findViewById(R.id.login_rl);
        login_rl.setOnClickListener(onMultiClickListener);
        back_layout_pk = (LinearLayout) findViewById(R.id.back_layout_pk);
        back_layout_pk.setOnClickListener(onMultiClickListener);

    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View view) {
            switch (view.getId()) {
                case R.id.back_layout_pk:
                    finish();
                    break;
                case R.id.get_code: //获取验证码
                    phoneNumber = edPhone.getText().toString().trim();
                    // If the format check fails, an image toast is shown and no code request is
                    // sent.
                    if (SysUtil.isMobileNO(phoneNumber)) {
                        getReturndata(phoneNumber);
                    } else {
                        ToastUtil.showImageToast(PhoneNumberLoginActivity.this,"手机号错误", R.drawable.icon_toast_no);
                    }
                    break;
                case R.id.login_rl:
                    phoneNumber = edPhone.getText().toString().trim();
                    code = edCode.getText().toString().trim();
                    //验证手机格式是否正确
                    if (SysUtil.isMobileNO(phoneNumber)) {

                    } else {
                        ToastUtil.showTextToast(PhoneNumberLoginActivity.this, "请输入正确的手机号");
                        ToastUtil.showImageToast(PhoneNumberLoginActivity.this,"手机号错误", R.drawable.icon_toast_no);
                        return;
                    }
                    if (StringUtils.isEmpty(phoneNumber)) {
                        ToastUtil.showTextToast(PhoneNumberLoginActivity.this, "手机号不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(code)) {
                        ToastUtil.showTextToast(PhoneNumberLoginActivity.this, "验证码不能为空");
                        return;
                    }
                    //登陆
                    login(code, phoneNumber);
                    break;
            }
        }
    };

    /**
     * code and phone are final parameters captured by the callback. The values forwarded to
     * SexActivity are therefore the ones submitted here, even if a later click overwrites the
     * fields.
     */
    private void login(final String code, final String phone) {
        //登陆流程 验证验证码
        RequestApiData.getLoginRespones(code, phone, new DisposeDataListener<GetLoginIsSexResponse>() {
            @Override
            public void onSuccess(GetLoginIsSexResponse getLoginIsSexResponse) {
                if (null != getLoginIsSexResponse) {
                    // Any reply value other than 0, 1 or 2, or a null response, does nothing and
                    // leaves the screen open. Only 1 and 2 finish it.
                    long codes = getLoginIsSexResponse.getData().getCode();


                    if (codes == 0) {
                        //验证码错误
                        ToastUtil.showTextToast(mContext, "验证码输入错误，请重新输入");
                    } else if (codes == 1) {
                        // 注册流程
                        Intent intent = new Intent(mContext, SexActivity.class);
                        // Registration continues in SexActivity with the verified code and number
                        // as the "codeNumber" and "phoneNumber" extras. This screen finishes so
                        // that Back does not return to it.
                        intent.putExtra("codeNumber", code);
                        intent.putExtra("phoneNumber", phone);
                        startActivity(intent);
                        finish();
                    } else if (codes == 2) {
                        //登陆成功
                        UserService.updateUser(getLoginIsSexResponse.getData().getUser(), getLoginIsSexResponse.token);
                        UserService.updateToken(getLoginIsSexResponse.token);
                        MeApplication.getApplication().initLoginUser();
                        SharedPreferencesHandler.setDataToPref(mContext, "HAVE_LOGIN", true);
                        // The "key" extra decides where the flow ends: "account" returns result 3
                        // to the caller, and any other or missing value opens HomeMainActivity.
                        // equals is called on the literal, so a missing extra simply takes the
                        // else branch.
                        if ("account".equals(getIntent().getStringExtra("key"))) {
                            setResult(3); // phone bound: AccountSafeActivity refreshes its flags
                        } else {
                            startActivity(new Intent(PhoneNumberLoginActivity.this, HomeMainActivity.class));
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                ToastUtil.showTextToast(mContext, "服务器繁忙，请稍候");
            }
        });

    }

    private void getReturndata(String phoneNumber) {

        RequestApiData.getResponesCode(phoneNumber, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse integerResponse) {
                if (null != integerResponse) {
                    // Only data 1 counts as sent, and only then is get_code handed to
                    // SysUtil.timer and started. Any other value shows a failure toast, while a
                    // request failure or null response shows nothing and starts no timer.
                    if (integerResponse.getData() == 1) {
                        ToastUtil.showImageToast(PhoneNumberLoginActivity.this, "已发送",R.drawable.icon_toast_nice);
                        SysUtil.timer(get_code).start();
                    } else {
                        ToastUtil.showTextToast(PhoneNumberLoginActivity.this, "发送验证码失败");
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

}
