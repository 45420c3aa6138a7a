/*
 * Message-notification settings screen. It sets the title, lets the back row finish the activity,
 * and looks up two platform checkboxes, one of them marked as the sound reminder. initData reads
 * their checked states without storing or acting on them.
 */
package melvirio.com.zrp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.view.CheckBox;

public class MessageNotifyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layoutBack;
    private TextView mTextviewTitle;

    private CheckBox checkBox;
    /**
     * The fully qualified name is needed because the import of melvirio.com.zrp.view.CheckBox
     * takes the simple name CheckBox in this file.
     */
    private android.widget.CheckBox checkBoxNoice;
    private android.widget.CheckBox checkBoxZhen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify);
        initView();
        initData();
    }

    protected void initView() {
        mTextviewTitle = (TextView)findViewById(R.id.title);
        mTextviewTitle.setText("消息通知");

        layoutBack = (LinearLayout)findViewById(R.id.back_layout);
        layoutBack.setOnClickListener(this);

        checkBoxNoice = (android.widget.CheckBox) findViewById(R.id.checkBox_sound);//声音提醒
        checkBoxZhen = (android.widget.CheckBox) findViewById(R.id.checkBox_zhendong);

    }

    protected void initData() {

        checkBoxNoice.isChecked();
        checkBoxZhen.isChecked();

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back_layout){
            finish();
        }
    }
}
