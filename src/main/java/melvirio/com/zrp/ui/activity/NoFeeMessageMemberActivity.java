/*
 * Offers three member plans, each shown as a clickable row with its own button, and opens
 * ChoosePayTypeActivity with an amount and EPayType.MEMBER for the chosen one.
 * NofeeMessageV4Activity hosts it as the content of its member tab. View setup follows
 * NoFeeMessageGoldActivity, and it also looks up a return-bill text view and registers an ad
 * banner as a click target.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.ui.adapter.ReturnPhoneListAdapter;

import java.util.ArrayList;

public class NoFeeMessageMemberActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout memberService198RL;
    RelativeLayout memberService99RL;
    RelativeLayout memberService49RL;
    Button nofee_btn_member_service_198;
    Button nofee_btn_member_service_99;
    Button nofee_btn_member_service_49;

    ListView return_bill_lv;
    ReturnPhoneListAdapter returnPhoneListAdapter;
    ScrollView nofee_sv;
    TextView return_bill_tv;
    LinearLayout ad_banner_ll;

    int returnListIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nofee_v4);
        initView();

    }

    protected void initView() {

        return_bill_tv = (TextView) findViewById(R.id.return_bill_tv);


        memberService198RL = (RelativeLayout) findViewById(R.id.nofee_rl_member_service_198);
        // Made clickable so that a tap anywhere on the row, not only on its button, reaches
        // onClick.
        memberService198RL.setClickable(true);
        memberService198RL.setOnClickListener(this);
        nofee_btn_member_service_198 = (Button) findViewById(R.id.nofee_btn_member_service_198);
        nofee_btn_member_service_198.setOnClickListener(this);

        memberService99RL = (RelativeLayout) findViewById(R.id.nofee_rl_member_service_99);
        memberService99RL.setClickable(true);
        memberService99RL.setOnClickListener(this);
        nofee_btn_member_service_99 = (Button) findViewById(R.id.nofee_btn_member_service_99);
        nofee_btn_member_service_99.setOnClickListener(this);

        memberService49RL = (RelativeLayout) findViewById(R.id.nofee_rl_member_service_49);
        memberService49RL.setClickable(true);
        memberService49RL.setOnClickListener(this);
        nofee_btn_member_service_49 = (Button) findViewById(R.id.nofee_btn_member_service_49);
        nofee_btn_member_service_49.setOnClickListener(this);

        return_bill_lv = (ListView) findViewById(R.id.return_bill_lv);
        return_bill_lv.setDividerHeight(20);

        // Starts with an empty list, so the return-bill list shows no rows until the adapter is
        // given data.
        returnPhoneListAdapter = new ReturnPhoneListAdapter(this, new ArrayList());
        return_bill_lv.setAdapter(returnPhoneListAdapter);

        nofee_sv = (ScrollView) findViewById(R.id.nofee_sv);

        ad_banner_ll = (LinearLayout) findViewById(R.id.ad_banner_ll);
        ad_banner_ll.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch matches both a plan's row id and its button id. An id that matches none of
        // the branches does nothing.
        if (R.id.btn_left == v.getId()) {
            finish();
        } else if (R.id.nofee_rl_member_service_99 == v.getId() || v.getId() == R.id.nofee_btn_member_service_99) {
            Intent intent = new Intent(this, ChoosePayTypeActivity.class);
            // Amounts sent by plan: the 99 controls send 99, the 49 controls send 69 and the 198
            // controls send 109, all with type EPayType.MEMBER.
            intent.putExtra("amount", 99);
            intent.putExtra("type", EPayType.MEMBER);
            startActivity(intent);
        } else if (R.id.nofee_rl_member_service_49 == v.getId() || v.getId() == R.id.nofee_btn_member_service_49) {
            Intent intent = new Intent(this, ChoosePayTypeActivity.class);
            intent.putExtra("amount", 69);
            intent.putExtra("type", EPayType.MEMBER);
            startActivity(intent);
        } else if (R.id.nofee_rl_member_service_198 == v.getId() || v.getId() == R.id.nofee_btn_member_service_198) {
            Intent intent = new Intent(this, ChoosePayTypeActivity.class);
            intent.putExtra("amount", 109);
            intent.putExtra("type", EPayType.MEMBER);
            startActivity(intent);
        }
    }


}
