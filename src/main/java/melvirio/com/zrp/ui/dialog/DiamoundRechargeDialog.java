/*
 * Bottom sheet for buying GOLD. The user taps one of three amount tiles and one of two payment
 * methods, and the confirm button starts the payment and dismisses the sheet. showBgDim and
 * showPayType keep the highlighted tile and check marks matched to payAmount and payType, which
 * onClick reads on confirm. Method 2 asks the server for a URL and opens it in WebViewV2Activity.
 * Method 1 hands the amount to AlipayUtil.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.model.response.StringResponse;
import melvirio.com.zrp.service.alipay.AlipayUtil;
import melvirio.com.zrp.ui.activity.WebViewV2Activity;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

public class DiamoundRechargeDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout pay_to_ali;
    private RelativeLayout pay_to_wx;
    private RelativeLayout layoutsmall;
    private RelativeLayout layoutMedium;
    private RelativeLayout layoutBig;
    private ImageView aliPic;
    private ImageView wxPic;
    private Button imagebtn;
    /**
     * The initial 30 is replaced by 28 through showBgDim(1) in onCreate, before any click can read
     * it.
     */
    int payAmount = 30;
    /**
     * 1 routes confirm to aliPay and 2 to wxPay; onCreate sets 2.
     */
    int payType = 1;

    private Context mContext;

    public DiamoundRechargeDialog(@NonNull Context context) {
        super(context, R.style.dialog_month);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Preselects the first tile and method 2, so confirming without touching anything pays 28
        // through wxPay.
        showBgDim(1);
        showPayType(2);
        RequestApiData.logInfo(2);
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recharge_diamond_dialog, null);
        setContentView(view);
        layoutsmall = (RelativeLayout) findViewById(R.id.first_layout_dim);
        layoutsmall.setOnClickListener(this);

        layoutMedium = (RelativeLayout) findViewById(R.id.second_layout_dim);
        layoutMedium.setOnClickListener(this);

        layoutBig = (RelativeLayout) findViewById(R.id.third_layout_dim);
        layoutBig.setOnClickListener(this);

        pay_to_ali = (RelativeLayout) findViewById(R.id.pay_to_ali);
        pay_to_ali.setOnClickListener(this);

        pay_to_wx = (RelativeLayout) findViewById(R.id.wxpay_rl);
        pay_to_wx.setOnClickListener(this);

        aliPic = (ImageView) findViewById(R.id.ali_pic);
        wxPic = (ImageView) findViewById(R.id.bank_pic);
        imagebtn = (Button) findViewById(R.id.make_sure_tocharg);
        imagebtn.setOnClickListener(this);
        // Window settings come after setContentView. The sheet is anchored to the bottom, takes
        // the full screen width in pixels and a fixed height of 422 dp.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_menu_animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        lp.height = SysUtil.Dp2Px(mContext, 422);
        dialogWindow.setAttributes(lp);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_layout_dim:
                showBgDim(1);
                break;
            case R.id.second_layout_dim:
                showBgDim(2);
                break;
            case R.id.third_layout_dim:
                showBgDim(3);
                break;
            case R.id.pay_to_ali:
                showPayType(1);
                break;
            case R.id.wxpay_rl:
                showPayType(2);
                break;
            case R.id.make_sure_tocharg:
                if (payType == 2) {
                    wxPay();
                } else {
                    aliPay();
                }
                // Dismisses right after payment starts; the wxPay reply arrives later and still
                // opens the page through mContext.
                dismiss();
                break;
        }
    }

    /**
     * Highlights the chosen tile, resets the other two and sets the matching amount: 1 gives 28, 2
     * gives 50 and 3 gives 100. Any other value changes neither the tiles nor the amount.
     */
    private void showBgDim(int select) {
        if (select == 1) {
            //改变选中
            layoutsmall.setBackgroundResource(R.drawable.back_sure_choose);
            //其它设置为未选中
            layoutMedium.setBackgroundResource(R.drawable.back_ground_dialog_diamound);
            layoutBig.setBackgroundResource(R.drawable.back_ground_dialog_diamound);

            payAmount = 28;

        } else if (select == 2) {
            layoutsmall.setBackgroundResource(R.drawable.back_ground_dialog_diamound);
            layoutMedium.setBackgroundResource(R.drawable.back_sure_choose);
            layoutBig.setBackgroundResource(R.drawable.back_ground_dialog_diamound);

            payAmount = 50;

        } else if (select == 3) {
            layoutsmall.setBackgroundResource(R.drawable.back_ground_dialog_diamound);
            layoutMedium.setBackgroundResource(R.drawable.back_ground_dialog_diamound);
            layoutBig.setBackgroundResource(R.drawable.back_sure_choose);

            payAmount = 100;

        }
    }

    /**
     * Any value other than 1 selects method 2, so the check marks and payType always agree.
     */
    private void showPayType(int select) {
        if (select == 1) {
            aliPic.setBackgroundResource(R.drawable.check_cic_yes);
            wxPic.setBackgroundResource(R.drawable.check_cic_un);
            payType = 1;
        } else {
            wxPic.setBackgroundResource(R.drawable.check_cic_yes);
            aliPic.setBackgroundResource(R.drawable.check_cic_un);
            payType = 2;
        }
    }


    //阿里支付
    private void aliPay() {
        // Casts mContext to Activity, so this route needs the dialog to be built with an Activity
        // context.
        AlipayUtil alipayUtil = new AlipayUtil((Activity) mContext);
        alipayUtil.pay(EPayType.GOLD, payAmount);


    }


    //微信支付
    private void wxPay() {
        // On success with a non-empty string, opens it as the url extra in WebViewV2Activity. A
        // null or empty string, or a failure, leaves nothing open.
        RequestApiData.wxPay(payAmount, EPayType.GOLD, new DisposeDataListener<StringResponse>() {
            @Override
            public void onSuccess(StringResponse responseObj) {
                if (responseObj.getData() == null || responseObj.getData().length() <= 0) {
                    return;
                }
                Intent intent = new Intent(mContext, WebViewV2Activity.class);
                intent.putExtra("url", responseObj.getData());
                mContext.startActivity(intent);
            }

            @Override
            public void onFailure(Object responseObj) {

            }
        });
    }

}
