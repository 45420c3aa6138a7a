/*
 * Offers three gold top-up options, each shown as a row with its own button, and opens
 * ChoosePayTypeActivity with an amount and EPayType.GOLD for the chosen one. The row and the
 * button of an option share one click branch, so either starts the same payment screen. It also
 * sets up a return-bill list with an empty adapter and looks up a scroll view.
 * NofeeMessageV4Activity hosts it as the content of its gold tab.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.ui.adapter.ReturnPhoneListAdapter;

import java.util.ArrayList;

public class NoFeeMessageGoldActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout memberService99RL;
    RelativeLayout memberService49RL;
    RelativeLayout memberService30RL;
    Button nofee_btn_member_service_99;
    Button nofee_btn_member_service_49;
    Button nofee_btn_member_service_30;

    ListView return_bill_lv;
    ReturnPhoneListAdapter returnPhoneListAdapter;
    ScrollView nofee_sv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nofee_gold);
        initView();

    }

    protected void initView() {
        memberService99RL = (RelativeLayout) findViewById(R.id.nofee_rl_member_service_99);
        // Made clickable so that a tap anywhere on the row, not only on its button, reaches
        // onClick.
        memberService99RL.setClickable(true);
        memberService99RL.setOnClickListener(this);
        nofee_btn_member_service_99 = (Button) findViewById(R.id.nofee_btn_member_service_99);
        nofee_btn_member_service_99.setOnClickListener(this);

        memberService49RL = (RelativeLayout) findViewById(R.id.nofee_rl_member_service_49);
        memberService49RL.setClickable(true);
        memberService49RL.setOnClickListener(this);
        nofee_btn_member_service_49 = (Button) findViewById(R.id.nofee_btn_member_service_49);
        nofee_btn_member_service_49.setOnClickListener(this);

        memberService30RL = (RelativeLayout) findViewById(R.id.nofee_rl_member_service_30);
        memberService30RL.setClickable(true);
        memberService30RL.setOnClickListener(this);
        nofee_btn_member_service_30 = (Button) findViewById(R.id.nofee_btn_member_service_30);
        nofee_btn_member_service_30.setOnClickListener(this);

        return_bill_lv = (ListView) findViewById(R.id.return_bill_lv);
        return_bill_lv.setDividerHeight(20);

        // The adapter starts with an empty list, so the return-bill list shows no rows until it is
        // given data.
        returnPhoneListAdapter = new ReturnPhoneListAdapter(this, new ArrayList());
        return_bill_lv.setAdapter(returnPhoneListAdapter);

        nofee_sv = (ScrollView) findViewById(R.id.nofee_sv);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches both a row id and its button id. An id that matches none of them
        // does nothing.
        if (R.id.btn_left == v.getId()) {
            finish();
        } else if (R.id.nofee_rl_member_service_99 == v.getId() || R.id.nofee_btn_member_service_99 == v.getId()) {
            Intent intent = new Intent(this, ChoosePayTypeActivity.class);
            // Amounts sent by option: the 99 controls send 100, the 49 controls send 50 and the 30
            // controls send 28, each under the keys amount and type.
            intent.putExtra("amount", 100);
            intent.putExtra("type", EPayType.GOLD);
            startActivity(intent);
        } else if (R.id.nofee_rl_member_service_49 == v.getId() || R.id.nofee_btn_member_service_49 == v.getId()) {
            Intent intent = new Intent(this, ChoosePayTypeActivity.class);
            intent.putExtra("amount", 50);
            intent.putExtra("type", EPayType.GOLD);
            startActivity(intent);
        } else if (R.id.nofee_rl_member_service_30 == v.getId() || R.id.nofee_btn_member_service_30 == v.getId()) {
            Intent intent = new Intent(this, ChoosePayTypeActivity.class);
            intent.putExtra("amount", 28);
            intent.putExtra("type", EPayType.GOLD);
            startActivity(intent);

        }

    }

}
