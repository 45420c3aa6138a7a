/*
 * Opening registration screen where the user picks a gender before continuing. The chosen value, 0
 * for man (the default) and 1 for woman, is passed as the "sex" extra to RegisterSecondActivity.
 * It also links to login and to the registration agreement. On creation it starts location through
 * MeApplication, and if a user id is already stored it opens HomeMainActivity.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;

/**
 * 男女页面
 */
public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imageViewMan;
    private ImageView imageViewWoman;
    private Context context;
    /**
     * Stays 0 unless the woman image is tapped; the man image sets it back to 0.
     */
    private int sex = 0;   //默认男
    private TextView textViewMan;
    private TextView textViewWoman;
    private Button mButtonRgs;
    private TextView textViewLogin;
    private TextView textViewAgreement;
    /**
     * Holds the most recently created instance; nothing here clears it when the activity is
     * destroyed.
     */
    public static RegisterFirstActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_first);
        instance = this;
        context = this;
        initView();
        initData();
        //开启定位信息
        MeApplication.getApplication();
        MeApplication.startLocation();
    }

    private void initData() {
        // Any stored user id above 0 counts as logged in. This screen is not finished here, so it
        // stays under the home screen on the back stack.
        if(UserService.getLoginUserId() > 0 ){
            Intent startIntent = new Intent(context, HomeMainActivity.class);
            context.startActivity(startIntent);
        }
    }

    private void initView() {
        textViewAgreement = (TextView)this.findViewById(R.id.choose_agree_xieyi);
        textViewAgreement.setOnClickListener(this);

        mButtonRgs = (Button)this.findViewById(R.id.next_to_regester);
        mButtonRgs.setOnClickListener(this);
        imageViewMan = (ImageView) this.findViewById(R.id.man_iamage_view_reg);
        imageViewMan.setOnClickListener(this);
        imageViewWoman = (ImageView)this.findViewById(R.id.woman_iamage_view_reg);
        imageViewWoman.setOnClickListener(this);
        textViewMan = (TextView)this.findViewById(R.id.my_man_boy);
        textViewWoman = (TextView)this.findViewById(R.id.my_mine_girl);
        textViewLogin = (TextView)this.findViewById(R.id.textView_to_rigester);
        textViewLogin.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.man_iamage_view_reg:
                // Each gender tap swaps both images and both label colours, so exactly one option
                // appears selected.
                imageViewMan.setImageResource(R.drawable.man_press);
                imageViewWoman.setImageResource(R.drawable.woman_normal);
                textViewMan.setTextColor(getResources().getColor(R.color.theme_black));
                textViewWoman.setTextColor(getResources().getColor(R.color.theme_line));
                 sex = 0;
                break;
            case R.id.woman_iamage_view_reg:
                imageViewMan.setImageResource(R.drawable.man_normal);
                imageViewWoman.setImageResource(R.drawable.women_press);
                textViewMan.setTextColor(getResources().getColor(R.color.theme_line));
                textViewWoman.setTextColor(getResources().getColor(R.color.theme_black));
                sex = 1;
                break;
            case R.id.next_to_regester:
                // The current sex value is read when the button is tapped, so it carries whichever
                // option was tapped last.
                Intent intent = new Intent(context, RegisterSecondActivity.class);
                intent.putExtra("sex",sex);
                startActivity(intent);
                break;
            case R.id.textView_to_rigester:
                startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.choose_agree_xieyi:
                startActivity(new Intent(context, RegProtocolActivity.class));
                break;
        }
    }
}
