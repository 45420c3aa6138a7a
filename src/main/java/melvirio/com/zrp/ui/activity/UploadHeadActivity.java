/*
 * Shows the avatar upload screen, where both the picture tap target and the lijie_tiyan button
 * open PhotoSiteActivity, so either control leads to the same photo screen. mContext is set in
 * initView, which runs from onCreate before any click can reach onClick.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import melvirio.com.zrp.R;

public class UploadHeadActivity extends BaseActivity implements View.OnClickListener {
    //头像上传
    private Context mContext;
    private ImageView choose_pic;
    private Button mButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_load_act_layout);
        initView();
    }

    private void initView() {
        mContext = this;
        choose_pic = (ImageView) findViewById(R.id.choose_pic);
        choose_pic.setOnClickListener(this);
        mButton = (Button)findViewById(R.id.lijie_tiyan);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases start the same activity without extras; clicks from any other view id do
            // nothing.
            case R.id.choose_pic://选择照片
                startActivity(new Intent(mContext, PhotoSiteActivity.class));
                break;
            case R.id.lijie_tiyan:
                startActivity(new Intent(mContext, PhotoSiteActivity.class));
                break;
        }
    }
}
