/*
 * Shows the user's withdrawable balance fetched from the server and turns taps on the screen into
 * a withdrawal message or into other activities. onCreateView inflates the layout, binds views and
 * click listeners in initView, then requests the balance. The response stores the balance in
 * totalWealth and writes it into earn_money. onClick reads totalWealth to choose the withdrawal
 * message, so until the first successful response it sees 0. The balance is fetched again each
 * time the fragment is shown after being hidden.
 */
package melvirio.com.zrp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.DoubleRespones;
import melvirio.com.zrp.ui.activity.MatcherActivity;
import melvirio.com.zrp.ui.activity.ShareMoneyActivity;
import melvirio.com.zrp.ui.activity.WalletActivity;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

public class WealthFragment extends BaseFragment implements View.OnClickListener {

    private TextView earn_money, text_settext_title;
    private ImageView imageViewBack;
    /**
     * Last balance returned by getWealth; it stays 0 until a non-null response arrives, so the
     * withdraw button reports an insufficient balance until then.
     */
    private double totalWealth;
    private RelativeLayout share_layout, income_layout;
    private ImageView imageViewTogoEarn;
    private Button earn_btn;
    private LinearLayout invite_frened_pic;
    private Context mContext;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before initView runs, because every lookup there goes through it.
        view = inflater.inflate(R.layout.wealth_act_layout, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        // The hosting activity, used as the context for starting activities in onClick.
        mContext = getActivity();
        earn_money = (TextView) view.findViewById(R.id.earn_money);
        text_settext_title = (TextView) view.findViewById(R.id.text_settext_title);
        text_settext_title.setText("财富");
        imageViewBack = (ImageView) view.findViewById(R.id.pic_left);
        imageViewBack.setOnClickListener(this);
        earn_btn = (Button) view.findViewById(R.id.earn_btn);
        earn_btn.setOnClickListener(this);
        invite_frened_pic = (LinearLayout) view.findViewById(R.id.invite_frened_pic);
        invite_frened_pic.setOnClickListener(this);
        imageViewTogoEarn = (ImageView) view.findViewById(R.id.to_invite_man);
        imageViewTogoEarn.setOnClickListener(this);
        share_layout = (RelativeLayout) view.findViewById(R.id.share_layout);
        share_layout.setOnClickListener(this);
        income_layout = (RelativeLayout) view.findViewById(R.id.income_layout);
        income_layout.setOnClickListener(this);
    }

    private void initData() {
        getDataWealth();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Withdrawal only shows a message here: a balance under 50 (e.g. 49.99) gets the
            // 50-yuan-minimum warning, and 50 or more gets the submitted message; nothing is sent
            // to the server from this branch.
            case R.id.earn_btn:
                //提现
                if (totalWealth < 50) {
                    ToastUtil.showTextToast(getContext(), "您的可提现余额不足50元，至少50元才可以提现");
                } else {
                    ToastUtil.showTextToast(getContext(), "提现申请已提交，稍后会有工作人员与您联系");
                }
                break;
            case R.id.income_layout:
                //收益
                mContext.startActivity(new Intent(mContext, WalletActivity.class));
                break;
            case R.id.share_layout:
                //分享赚钱
                mContext.startActivity(new Intent(mContext, ShareMoneyActivity.class));
                break;
            case R.id.to_invite_man:
                //去赚钱
                mContext.startActivity(new Intent(mContext, MatcherActivity.class));
                break;
        }
    }

    /**
     * The request is asynchronous, so the field and label change only when onSuccess runs, and
     * only for a non-null response. The double is turned into text by string concatenation, so
     * 12.5 shows as "12.5" and 50 as "50.0".
     */
    private void getDataWealth() {
        RequestApiData.getWealth(new DisposeDataListener<DoubleRespones>() {
            @Override
            public void onSuccess(DoubleRespones respones) {
                if (respones != null) {
                    totalWealth = respones.getData();
                    earn_money.setText(respones.getData() + "");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Runs when a transaction shows or hides this fragment; refetching on show keeps the balance
     * current after the user returns from another screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getDataWealth();
        }
    }
}
