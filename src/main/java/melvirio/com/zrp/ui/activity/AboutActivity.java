/*
 * Shows the About screen. The title bar reads 关于 and only its back button is active, a text view
 * shows the app name with the version name, and a tap on the agreement view opens
 * RegProtocolActivity.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.util.CommonUtil;

/**
 * 关于页面
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        setTitleBar();

        TextView aboutAppVerName = findViewById(R.id.about_app_ver_name);
        TextView aboutTvChannel = (TextView) findViewById(R.id.about_tv_channel);
        // Joins the app name and CommonUtil.getVerName with one space, so name "A" and version
        // "1.0" give "A 1.0".
        aboutTvChannel.setText(getString(R.string.app_name)+" "+ CommonUtil.getVerName(this));

        TextView choose_agree_xieyi = findViewById(R.id.choose_agree_xieyi);
        choose_agree_xieyi.setOnClickListener(this);


    }


    public void setTitleBar() {
        TextView title = (TextView)findViewById(R.id.tv_title);//标题
        title.setText("关于");

        Button left = (Button)findViewById(R.id.btn_left);//左
        left.setOnClickListener(this);
        left.setText(" ");

        Button right = (Button)findViewById(R.id.btn_right);//右
        right.setText("保存");
        // The right button gets text but is hidden with GONE, so it takes no space and has no
        // listener.
        right.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Both checks run on each click, but the IDs differ, so at most one branch acts.
        if (R.id.btn_left == v.getId()) {
            finish();
        }

        if (R.id.choose_agree_xieyi==v.getId() ){
            startActivity(new Intent(this, RegProtocolActivity.class));
        }

    }
}
