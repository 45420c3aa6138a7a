/*
 * Second registration step: takes the sex passed by the previous screen, fetches a random nickname
 * for it, and lets the user pick an age and a purpose from bottom-sheet wheel dialogs before
 * submitting. Age and purpose start at defaults that match the wheels' first positions, and each
 * confirmed wheel pick overwrites them. The start button sends sex, age, nickname text and purpose
 * index to the server. On success the returned user and token are stored, the home screen opens,
 * and both registration screens close. onCreate must run initView before getNickName and iniData,
 * because both touch the nickname field that initView looks up.
 */
package melvirio.com.zrp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetRegNickResponse;
import melvirio.com.zrp.model.response.StringResponse;
import melvirio.com.zrp.service.LocationService;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.OnMultiClickListener;
import melvirio.com.zrp.widget.SlideMenu.WheelView.StrericWheelAdapter;
import melvirio.com.zrp.widget.SlideMenu.WheelView.WheelViewSimpel;

public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener {
	private static final int REGU_SER = 1;
	Location location;
    private Context mContext;
    private TextView textViewAgree;
    private TextView textViewLogin;
    private Button mButtonChange;
    private Button mButtonStart;
    private EditText edittextNick;
    private LinearLayout age_resgester_layout;
    private WheelViewSimpel wheelView;
    private AlertDialog alertDialog;
    private LinearLayout make_friend_layout;
    private TextView make_friend_to;
    private TextView text_human_age;
    String ipStr;
    User regUser;
    /**
     * Read from the intent in getloginUserId. It stays -1 if the extra is missing, and that value
     * is passed on to both server requests.
     */
    private int sex = 0;

    /**
     * Kept in step with the nickname field by the text watcher in iniData. The register request
     * reads the field itself.
     */
    private String getTextName = "隐藏的方便面";
    /**
     * Filled in iniData with the 84 ages 17 through 100, so index i holds 17 + i.
     */
    private String[] AgeData    = new String[84];
    private String[] loveData = new String[]{"未知", "结婚", "找对象", "交朋友", "求安慰", "寻刺激", "觅温暖", "聊天打发时间", "随便逛逛"};
    /**
     * Default age. It matches AgeData[7] (17 + 7 = 24), the item the age wheel opens on.
     */
    private int age = 24;
    private String purpose ="交朋友";
    /**
     * Index into loveData. 3 is "交朋友", the same as purpose and the item the purpose wheel opens
     * on. The confirm handler overwrites it with the chosen wheel index, and this index is what
     * the register request sends.
     */
    private int    purposeId = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regester_second);
        mContext = this;
        getloginUserId();
        initView();
        getNickName();
        iniData();

    }

    private void getloginUserId() {
        // Defaults to -1 when the caller passed no "sex" extra.
        sex = getIntent().getIntExtra("sex", -1);
    }

    private void getNickName() {
        // Also called by the change-nickname button. Each success replaces whatever is in the
        // nickname field, including text the user typed, and a failure leaves the field unchanged.
        RequestApiData.getRandNickName(sex, new DisposeDataListener<StringResponse>() {
            @Override
            public void onSuccess(StringResponse stringResponse) {
                edittextNick.setText(stringResponse.getData());
            }

            @Override
            public void onFailure(Object o) {

            }
        });

    }

    private void initView() {
        ipStr = LocationService.getLocalIpAddress(getApplicationContext());
        textViewAgree = (TextView) findViewById(R.id.choose_agree_xieyi_second);
        textViewAgree.setOnClickListener(this);
        textViewLogin = (TextView) findViewById(R.id.textview_second_rigester);
        textViewLogin.setOnClickListener(this);
        mButtonChange = (Button) findViewById(R.id.change_nick_name);
        mButtonChange.setOnClickListener(this);
        mButtonStart = (Button) findViewById(R.id.next_to_regester_second);
        mButtonStart.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Sends the field's current text together with the age and purposeId last
                // confirmed in the wheel dialogs, or their defaults if no dialog was confirmed.
                RequestApiData.regNickName(sex, age, edittextNick.getText().toString(), purposeId, new DisposeDataListener<GetRegNickResponse>() {
                    @Override
                    public void onSuccess(GetRegNickResponse getRegNickResponse) {
                        // The new user logs in as after a phone sign-up (SexActivity).
                        UserService.updateUser(getRegNickResponse.getData(), getRegNickResponse.token);
                        UserService.updateToken(getRegNickResponse.token);
                        MeApplication.getApplication().initLoginUser();
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomeMainActivity.class);
                        startActivity(intent);
                        ToastUtil.showTextToast(mContext, "注册成功");
                        // Closes the first registration screen through its static instance, which
                        // must still be set when this callback runs, and then this screen, so
                        // neither registration screen stays behind the home screen.
                        RegisterFirstActivity.instance.finish();
                        RegisterSecondActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
            }
        });
        edittextNick = (EditText) findViewById(R.id.content_edt_name);
        age_resgester_layout = (LinearLayout) findViewById(R.id.age_resgester_layout);
        age_resgester_layout.setOnClickListener(this);
        make_friend_layout = (LinearLayout) findViewById(R.id.make_friend_layout);
        make_friend_layout.setOnClickListener(this);
        text_human_age = (TextView) findViewById(R.id.text_human_age);
        make_friend_to = (TextView) findViewById(R.id.make_friend_to);

    }


    private void iniData() {
        // Runs before any wheel dialog can open, because the age dialog indexes this array.
        for (int i = 0; i < 84; i++) {
            AgeData[i] = String.valueOf(17 + i);
        }
        edittextNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getTextName = edittextNick.getText().toString();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_agree_xieyi_second:
                startActivity(new Intent(mContext, RegProtocolActivity.class));
                break;
            case R.id.textview_second_rigester:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.change_nick_name:
                getNickName();
                break;
            case R.id.age_resgester_layout:
                // Opens the age wheel at item 7, which is "24". Flag 1 tells the confirm handler
                // to update age.
                initAlertDialog(AgeData,1,7);
                break;
            case R.id.make_friend_layout:
                // Opens the purpose wheel at item 3, "交朋友". Flag 0 routes the pick to purpose and
                // purposeId.
                initAlertDialog(loveData,0,3);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh wheel dialog on each call and stores it in alertDialog and wheelView, so the
     * button handlers act on the latest dialog. flag selects which fields the confirm button
     * writes: 0 for purpose, 1 for age, any other value for none. item is the index shown first.
     */
    private void initAlertDialog(final String[] datas, final int flag, int item) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_menu, null);
        wheelView = (WheelViewSimpel) view.findViewById(R.id.sex_Wheel_lv);
        wheelView.setAdapter(new StrericWheelAdapter(datas));
        wheelView.setCurrentItem(item);//初始化时显示的数据
        // Cyclic scrolling wraps past the ends; for example, the age wheel goes from 100 back to
        // 17.
        wheelView.setCyclic(true);//可循环滚动
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        view.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

            }
        });
        view.findViewById(R.id.btn_Confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    // For the purpose wheel the index itself becomes purposeId, so the order of
                    // loveData decides the id sent to the server.
                    if (flag==0) {
                        make_friend_to.setText("" + datas[wheelView.getCurrentItem()]);
                        purpose = "" + datas[wheelView.getCurrentItem()];
                        purposeId = wheelView.getCurrentItem();
                    }
                    if (flag==1) {
                        text_human_age.setText("" + datas[wheelView.getCurrentItem()]);
                        // AgeData holds only digit strings built by String.valueOf, so this parse
                        // succeeds. For example, index 8 gives 25.
                        age = Integer.valueOf(datas[wheelView.getCurrentItem()]);
                    }
                    alertDialog.dismiss();

                }

            }
        });
        alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        // Width, height, gravity and content are applied after show(). This makes the dialog span
        // the screen width, sit at the bottom and wrap the inflated wheel layout.
        WindowManager.LayoutParams paramsView = alertDialog.getWindow().getAttributes();
        paramsView.width = getWindowManager().getDefaultDisplay().getWidth();
        int winH = getWindowManager().getDefaultDisplay().getHeight();
        paramsView.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paramsView.gravity = Gravity.BOTTOM;
        Window window = alertDialog.getWindow();
        window.setAttributes(paramsView);
        window.setContentView(view);
        alertDialog.getWindow().setContentView(view);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
