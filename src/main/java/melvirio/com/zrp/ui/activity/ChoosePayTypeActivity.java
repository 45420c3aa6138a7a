/*
 * Shows the amount and whether it is a gold recharge or a membership, then lets the user pick
 * WeChat or Alipay with two mutually exclusive radio buttons, each with its detail panel. The pay
 * buttons start the chosen payment: Alipay through AlipayUtil, and WeChat by asking the server for
 * a payment URL and opening it in WebViewV2Activity. The tab rows and the radio buttons both go
 * through chooseType, which keeps the two selections in step.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.model.response.StringResponse;
import melvirio.com.zrp.service.alipay.AlipayUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

/**
 * Pay-type page for a membership or gold purchase: extras "amount" (int) and "type" (EPayType).
 * PayCourseActivity is the same page for a course.
 */
public class ChoosePayTypeActivity extends BaseActivity implements View.OnClickListener {

    RadioButton pay_radiobutton_weixin;
    RadioButton pay_radiobutton_alipay;
    RelativeLayout pay_weixin_tab;
    RelativeLayout pay_alipay_tab;
    LinearLayout pay_linearlayout_alipay_detail;
    LinearLayout pay_linearlayout_weixin_detail;
    Button pay_btn_alipay_web;
    Button pay_btn_weixin_web;
    TextView title;
    LinearLayout back_layout;
    TextView upmp_tv_amount;
    TextView upmp_tv_prt;
    int amount;
    EPayType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_pay_type);
        // A missing amount becomes 0; a missing type stays null and shows the membership label,
        // since only GOLD picks the recharge text.
        amount = getIntent().getIntExtra("amount", 0);
        type = (EPayType) getIntent().getSerializableExtra("type");
        initView();
        // Checking WeChat after initView fires its listener, so the page opens with the WeChat
        // panel shown and Alipay's hidden.
        pay_radiobutton_weixin.setChecked(true);
    }

    private void initView() {
        pay_weixin_tab = findViewById(R.id.pay_weixin_tab);
        pay_weixin_tab.setOnClickListener(this);
        pay_alipay_tab = findViewById(R.id.pay_alipay_tab);
        pay_alipay_tab.setOnClickListener(this);
        pay_radiobutton_weixin = findViewById(R.id.pay_radiobutton_weixin);
        pay_radiobutton_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a box becoming checked changes the type; the unchecked events that
                // chooseType itself causes are ignored here.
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
        pay_linearlayout_weixin_detail = findViewById(R.id.pay_linearlayout_weixin_detail);
        pay_btn_alipay_web = findViewById(R.id.pay_btn_alipay_web);
        pay_btn_alipay_web.setOnClickListener(this);
        pay_btn_weixin_web = findViewById(R.id.pay_btn_weixin_web);
        pay_btn_weixin_web.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("支付方式");
        upmp_tv_amount = findViewById(R.id.upmp_tv_amount);
        // The amount is shown as a whole number followed by 元, e.g. 30 becomes 30元.
        upmp_tv_amount.setText(amount + "元");
        upmp_tv_prt = findViewById(R.id.upmp_tv_prt);
        upmp_tv_prt.setText(type == EPayType.GOLD ? "金币充值" : "会员开通");
        back_layout = findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
    }

    /**
     * 1 selects weixin, any other value alipay; one radio checked and its panel shown.
     */
    private void chooseType(int payType) {
        // Both boxes are cleared and both panels hidden first, so exactly one box and one panel
        // end up selected whatever the state was before.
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
    private void wxPay() {
        RequestApiData.wxPay(amount, type, new DisposeDataListener<StringResponse>() {
            @Override
            public void onSuccess(StringResponse turnBackResult) {
                // Only a non-empty data string opens the page; a null or empty reply, or a failed
                // request, leaves the user on this screen with no message.
                if (turnBackResult.getData() != null && turnBackResult.getData().length() > 0) {
                    // The payment continues in WebViewV2Activity with the returned URL in the
                    // "url" extra, while this page stays on the stack underneath.
                    Intent starintent = new Intent(ChoosePayTypeActivity.this, WebViewV2Activity.class);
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
        switch (v.getId()) {
            case R.id.pay_weixin_tab:
                chooseType(1);
                break;
            case R.id.pay_alipay_tab:
                chooseType(2);
                break;
            case R.id.pay_btn_alipay_web:
                // A new AlipayUtil is made on each tap, so two taps send two separate payment
                // requests.
                new AlipayUtil(this).pay(type, amount);
                break;
            case R.id.pay_btn_weixin_web:
                wxPay();
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
