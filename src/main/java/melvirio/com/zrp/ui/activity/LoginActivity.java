/*
 * Entry screen that offers phone or WeChat login. initView first clears every other activity
 * through AppManager, binds the views and fetches the WechatShareManager; initData then starts
 * location through MeApplication. A click either opens PhoneNumberLoginActivity or sends a WeChat
 * SendAuth request, and onKeyUp exits the app when back is pressed twice.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiangaihunlian.zhaoduixiang.wxapi.WechatShareManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import melvirio.com.zrp.R;
import melvirio.com.zrp.model.CodeInfo;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.service.AppManager;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText edPhone;
	private EditText edCode;
	private Button get_code;
	String code;
	private Button dati_btn;
	private Context mContext;
	private RelativeLayout weichatlogin;
	private WechatShareManager mShareManager;
	private Button wei_chat_share;
	private TextView loginPhone;
	private LinearLayout phoneLayout;
	/**
	 * onKeyUp ignores back presses within 50 ms of this timestamp. It starts at 0 here, so the
	 * check passes for any real clock time.
	 */
	public long onResumeTime = 0;
	// 上一次按返回键的时间
	private long firstTime = 0;
	private User muserIsSuccess;//用户登录信息
	private CodeInfo mCode;
	private Button mButtonLogin;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_act_layout);
		initView();
		initData();
	}

	@SuppressWarnings("WeakerAccess")
	protected void initView() {
		//清楚其他界面，保留登录页面
		AppManager.getAppManager().popAllActivityExceptOne(LoginActivity.class);
		mContext = this;
		edPhone = (EditText) findViewById(R.id.login_ed_phone);
		edCode = (EditText) findViewById(R.id.login_ed_code);
		get_code = (Button) findViewById(R.id.get_code);
		get_code.setOnClickListener(this);
		weichatlogin = (RelativeLayout) findViewById(R.id.wei_chat_login);
		weichatlogin.setOnClickListener(this);
		loginPhone = (TextView) findViewById(R.id.type_phone_login);//去登陆页面

		loginPhone.setOnClickListener(this);
		phoneLayout = (LinearLayout) findViewById(R.id.show_phone_layout);
		mShareManager = WechatShareManager.getInstance(mContext);
	}

	protected void initData () {
		MeApplication.startLocation();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.type_phone_login:
				startActivity(new Intent(this, PhoneNumberLoginActivity.class));
				break;
			case R.id.wei_chat_login:
				// Without the WeChat client installed the auth request cannot be served, so the
				// user gets a toast and nothing is sent.
				if (!MeApplication.mWxApi.isWXAppInstalled()) {
					ToastUtil.showTextToast(mContext, "您还未安装微信客户端");
					return;
				}
				final SendAuth.Req req = new SendAuth.Req();
				// snsapi_userinfo asks WeChat for access to the user's profile, not only the
				// openid. The request goes out through the shared MeApplication.mWxApi.
				req.scope = "snsapi_userinfo";
				MeApplication.mWxApi.sendReq(req);
				break;
			default:
				break;
		}
	}

	/**
	 * 双击退出函数
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - onResumeTime > 50) {
				// Example: a first press at 10000 ms with firstTime 0 shows the toast and stores
				// 10000. A second press at 11500 comes 1500 ms later, so the process exits. A
				// second press at 12500 would instead show the toast again and restart the
				// two-second window.
				if (secondTime - firstTime > 2000) {
					ToastUtil.showTextToast(mContext, "再按一次退出");
					firstTime = secondTime;// 更新firstTime
					return true;
				} else { // 两次按键小于2秒时，退出应用
					System.exit(0);
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
