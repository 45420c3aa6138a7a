/*
 * Shows the user registration agreement layout under a title bar whose left button closes the
 * screen and whose right button is hidden.
 */
package melvirio.com.zrp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melvirio.com.zrp.R;

public class RegProtocolActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_protocol);
        setTitleBar();
    }

    public void setTitleBar(){
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("用户注册协议");
        Button btn_left = (Button)findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        // The left button's label is blanked, so it shows no text.
        btn_left.setText(" ");
        Button btn_right = (Button)findViewById(R.id.btn_right);
        btn_right.setText("保存");
        // The right button gets a label but is then hidden with GONE, so it takes no space in the
        // title bar.
        btn_right.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if(R.id.btn_left == view.getId()){
            // 左边的按钮监听器
            this.finish();
        }
    }
}
