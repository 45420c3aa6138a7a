/*
 * Shows the course passed in through the launching Intent and lets the user pay for it through
 * weixin web pay or Alipay, or go to the membership screen instead. onCreate builds the views in
 * initView and fills them from the CourseInfo extra in initData. It then checks the weixin radio
 * button, whose listener calls chooseType, so one payment method and its detail panel are showing
 * from the start. chooseType keeps the two radio buttons and the two detail layouts in step, and
 * is reached both from the checked-change listeners and from tab clicks in onClick. The pay
 * buttons work from the course guid: Alipay goes through AlipayUtil, and weixin goes through
 * wxPay, which opens the returned URL in WebViewV2Activity.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.model.CourseInfo;
import melvirio.com.zrp.model.response.StringResponse;
import melvirio.com.zrp.service.alipay.AlipayUtil;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

public class PayCourseActivity extends BaseActivity implements View.OnClickListener {

    TextView course_name_tv;
    TextView course_desc_tv;
    ImageView item_pic_iv;
    TextView amount_tv;
    RadioButton pay_radiobutton_weixin;
    RadioButton pay_radiobutton_alipay;
    RelativeLayout pay_weixin_tab;
    RelativeLayout pay_alipay_tab;
    RelativeLayout pay_member_tab;
    LinearLayout pay_linearlayout_alipay_detail;
    LinearLayout pay_linearlayout_weixin_detail;
    Button pay_btn_alipay_web;
    Button pay_btn_weixin_web;
    TextView title;
    LinearLayout back_layout;
    TextView upmp_tv_amount;
    TextView upmp_tv_prt;
    /**
     * Set in initData from the "info" extra and read again by both pay buttons for its guid, so it
     * must be non-null before any pay click.
     */
    CourseInfo courseInfo;
    int amount = 49;
    Button member_btn;

    EPayType type = EPayType.MEMBER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_course);
        initView();
        initData();
        RequestApiData.logInfo(1);
        // This must come after initView. The listener it fires runs chooseType, which touches both
        // radio buttons and both detail layouts found there.
        pay_radiobutton_weixin.setChecked(true);
    }

    private void initView() {
        pay_weixin_tab = findViewById(R.id.pay_weixin_tab);
        pay_weixin_tab.setOnClickListener(this);
        pay_alipay_tab = findViewById(R.id.pay_alipay_tab);
        pay_alipay_tab.setOnClickListener(this);
        pay_member_tab = findViewById(R.id.pay_member_tab);
        pay_member_tab.setOnClickListener(this);
        member_btn = findViewById(R.id.member_btn);
        member_btn.setOnClickListener(this);
        pay_radiobutton_weixin = findViewById(R.id.pay_radiobutton_weixin);
        course_name_tv = findViewById(R.id.course_name_tv);
        course_desc_tv = findViewById(R.id.course_desc_tv);
        item_pic_iv = findViewById(R.id.item_pic_iv);
        amount_tv = findViewById(R.id.amount_tv);
        pay_radiobutton_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked reacts. When chooseType clears both buttons, the
                // unchecking callbacks pass false and are ignored, so clearing does not restart
                // the selection.
                if (isChecked) {
                    chooseType(1);
                }
            }
        });
        pay_radiobutton_alipay = findViewById(R.id.pay_radiobutton_alipay);
        pay_radiobutton_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chooseType(2);
                }
            }
        });
        pay_linearlayout_alipay_detail = findViewById(R.id.pay_linearlayout_alipay_detail);
        pay_linearlayout_alipay_detail.setOnClickListener(this);
        pay_linearlayout_weixin_detail = findViewById(R.id.pay_linearlayout_weixin_detail);
        pay_linearlayout_weixin_detail.setOnClickListener(this);

        pay_btn_alipay_web = findViewById(R.id.pay_btn_alipay_web);
        pay_btn_alipay_web.setOnClickListener(this);
        pay_btn_weixin_web = findViewById(R.id.pay_btn_weixin_web);
        pay_btn_weixin_web.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("支付方式");
        upmp_tv_amount = findViewById(R.id.upmp_tv_amount);
        upmp_tv_prt = findViewById(R.id.upmp_tv_prt);
        back_layout = findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
    }

    /**
     * The launching Intent must carry a Serializable CourseInfo under "info". The price is shown
     * with 元 appended, so a price of 49 is shown as "49元".
     */
    private void initData() {
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("info");
        course_name_tv.setText(courseInfo.getName());
        course_desc_tv.setText(courseInfo.getDesc());
        GlideUtils.loadImageView(this, courseInfo.getPic(), item_pic_iv);
        amount_tv.setText(courseInfo.getPrice() + "元");
    }

    /**
     * payType 1 selects weixin and any other value selects alipay. Both buttons are unchecked and
     * both detail layouts hidden first, then exactly one button is checked and its layout made
     * visible, so only one panel shows at a time.
     */
    private void chooseType(int payType) {
        pay_radiobutton_weixin.setChecked(false);
        pay_radiobutton_alipay.setChecked(false);
        pay_linearlayout_alipay_detail.setVisibility(View.GONE);
        pay_linearlayout_weixin_detail.setVisibility(View.GONE);
        if (payType == 1) {
            pay_radiobutton_weixin.setChecked(true);
            pay_linearlayout_weixin_detail.setVisibility(View.VISIBLE);
        } else {
            pay_radiobutton_alipay.setChecked(true);
            pay_linearlayout_alipay_detail.setVisibility(View.VISIBLE);
        }
    }

    //请求支付url，在网页中打开
    private void wxPay(long guid) {
        RequestApiData.wxPayCourse(guid, new DisposeDataListener<StringResponse>() {
            @Override
            public void onSuccess(StringResponse turnBackResult) {
                // Null or empty data opens nothing. Only a non-empty string is handed to
                // WebViewV2Activity as the "url" extra, and a request failure leaves the screen
                // unchanged.
                if (turnBackResult.getData() != null && turnBackResult.getData().length() > 0) {
                    Intent starintent = new Intent(PayCourseActivity.this, WebViewV2Activity.class);
                    starintent.putExtra("url", turnBackResult.getData());
                    startActivity(starintent);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The member tab and the member button both open NofeeMessageV4Activity. The weixin tab
        // calls chooseType(1) directly rather than going through the radio listener. The two pay
        // buttons send the current course guid, so they rely on initData having set courseInfo.
        switch (v.getId()) {
            case R.id.pay_member_tab:
            case R.id.member_btn:
                startActivity(new Intent(this, NofeeMessageV4Activity.class));
                break;
            case R.id.pay_weixin_tab:
                chooseType(1);
                break;
            case R.id.pay_alipay_tab:
            case R.id.pay_radiobutton_alipay:
                chooseType(2);
                break;
            case R.id.pay_btn_alipay_web:
                new AlipayUtil(this).payCourse(courseInfo.getGuid());
                break;
            case R.id.pay_btn_weixin_web:
                wxPay(courseInfo.getGuid());
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
