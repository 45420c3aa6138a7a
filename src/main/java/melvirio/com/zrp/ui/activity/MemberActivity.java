/*
 * Confirmation screen with two buttons: cancel finishes it, and confirm opens
 * NofeeMessageV4Activity while this activity stays on the back stack. initData is empty, so
 * initView sets up all of the behavior.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import melvirio.com.zrp.R;

public class MemberActivity extends BaseActivity implements View.OnClickListener{
    private Button cancle_leave_lv, sure_leave_lv;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_layout_act);
        initView();
        initData();
    }

    protected void initView () {
        mContext = this;
        cancle_leave_lv = (Button) findViewById(R.id.cancle_leave_lv);
        cancle_leave_lv.setOnClickListener(this);
        sure_leave_lv = (Button) findViewById(R.id.sure_leave_lv);
        sure_leave_lv.setOnClickListener(this);
    }

    protected void initData () {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle_leave_lv:
                finish();
                break;
            // Confirming does not call finish, so pressing back on the next screen returns here.
            case R.id.sure_leave_lv:
                Intent intent = new Intent(mContext, NofeeMessageV4Activity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
