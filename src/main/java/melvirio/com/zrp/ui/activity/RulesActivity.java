/*
 * Shows the activity rules page: it loads the rules layout, sets the title and closes when the
 * title bar's left button is tapped.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melvirio.com.zrp.R;

/**
 * 规则页面
 */
public class RulesActivity extends BaseActivity implements View.OnClickListener {

    private TextView textViewTitle;
    private Context mcontext;
    private Button mBunttonBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_sign_rules);
        mcontext = this;
        initView();
    }

    private void initView() {
        textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText("活动规则");

        mBunttonBack = (Button) findViewById(R.id.btn_left);
        mBunttonBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the left button is registered with this listener, so no other id reaches this
        // switch.
        switch (view.getId()) {

            case R.id.btn_left:
                finish();
                break;
        }

    }
}
