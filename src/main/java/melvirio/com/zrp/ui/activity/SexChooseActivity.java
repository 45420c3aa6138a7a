/*
 * Shows a boy picture and a girl picture and highlights the one tapped, recording the choice in
 * sexChoose as 0 for boy or 1 for girl. The boy picture starts highlighted, but sexChoose stays -1
 * until a picture is tapped.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import melvirio.com.zrp.R;

public class SexChooseActivity extends BaseActivity implements View.OnClickListener {
    private Context mcontext;
    private ImageView imageViewBoy;
    private ImageView imageViewGirl;
    private Button btn_netext;
    /**
     * -1 means no picture has been tapped yet; 0 is boy and 1 is girl.
     */
    private int sexChoose = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sex_choose);
        initView();
        initData();
    }

    private void initView() {
        mcontext = this;
        imageViewBoy = (ImageView) findViewById(R.id.boy_pic);
        imageViewBoy.setOnClickListener(this);
        imageViewGirl = (ImageView) findViewById(R.id.girls_pic);
        imageViewGirl.setOnClickListener(this);

        btn_netext = (Button) findViewById(R.id.btn_netext);
        btn_netext.setOnClickListener(this);
    }

    private void initData() {

        // Uses the same backgrounds as chooseSex(0), so the screen opens looking as if boy were
        // picked.
        imageViewBoy.setBackgroundResource(R.drawable.man_press);
        imageViewGirl.setBackgroundResource(R.drawable.woman_normal);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.boy_pic:
                // The backgrounds are swapped first and the choice is recorded after. Both steps
                // use the same value.
                chooseSex(0);
                sexChoose = 0;
                break;
            case R.id.girls_pic:
                chooseSex(1);
                sexChoose = 1;
                break;
            case R.id.btn_netext:

                break;

        }
    }

    // 0 selects the boy picture, any other value the girl picture
    private void chooseSex(int flag) {
        if (flag == 0) {
            imageViewBoy.setBackgroundResource(R.drawable.man_press);
            imageViewGirl.setBackgroundResource(R.drawable.woman_normal);
        } else {
            imageViewBoy.setBackgroundResource(R.drawable.man_normal);
            imageViewGirl.setBackgroundResource(R.drawable.women_press);
        }
    }


}
