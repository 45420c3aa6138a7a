/*
 * Shows a daily check-in screen: on creation it fetches the user's current check-in state through
 * RequestApiData.loginSign with flag 0, and the sign button repeats the call with flag 1 to check
 * in. Each successful response is stored in signBeens and drives the whole view: the first
 * getNum() day icons in list switch to the coin image, the streak count is split into a tens digit
 * and a ones digit, and once getSinged() is 1 the button changes style and only closes the screen.
 * After a flag-1 check-in the gift dialog is shown with mHandler, and a message with what 110 sent
 * through that handler finishes the activity.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.SignBean;
import melvirio.com.zrp.model.response.LoginSignResponse;
import melvirio.com.zrp.ui.dialog.SignGiftDialog;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity implements View.OnClickListener{
    //返回键
    private Button btn_left;
    //规则
    private ImageView imageViewRules;
    //连续签到天数的十位和个位
    private TextView viewNumberTen;
    private TextView viewNumberGe;
    private Context mContext;
    //每天签到的ImageView
    private ImageView imageViewFirst;
    private ImageView imageViewSecond;
    private ImageView imageViewThird;
    private ImageView imageViewFour;
    private ImageView imageViewfive;
    private ImageView imageViewsix;
    private ImageView imageViewseven;
    private ImageView imageViewEight;
    private ImageView imageViewNine;
    private ImageView imageViewTen;
    private ImageView imageVieweveven;
    private ImageView imageViewTwelve;
    private ImageView imageView13;
    private ImageView imageView14;
    private ImageView imageView15;
    private ImageView imageView16;
    private ImageView imageView17;
    private ImageView imageView18;
    private ImageView imageView19;
    private ImageView imageView20;
    private ImageView imageView21;
    private ImageView imageViewBaoxiang;
    private Button mBunttonBack;
    //装载有list容器
    List<ImageView> list = new ArrayList<ImageView>();
    SignGiftDialog signGiftDialog; //签到成功弹出框。
    SignBean sign=new SignBean();
    private long flag=0;

    private Button mButtonSign;  //到签到去
    //是否已获取到签到数据
    int signed=0;
    private TextView textViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign);
        mContext=this;
        initView();
        initData();
        // Flag 0 only asks for the current state, so the icons and streak are correct when the
        // screen opens; initView must run first because the callback writes into list and the
        // number views.
        getData(0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //规则界面
        imageViewRules=(ImageView)findViewById(R.id.imageView13);
        imageViewRules.setOnClickListener(this);
        //数字
        viewNumberTen = (TextView)findViewById(R.id.textView22);
        viewNumberGe = (TextView)findViewById(R.id.textView12);
        //放置用于显示签到情况得图片控件
        //获取第一天签到主页图片的放置控件
        imageViewFirst = (ImageView)findViewById(R.id.first_day_tosign);
        //装载在list
        list.add(imageViewFirst);
        imageViewSecond = (ImageView)findViewById(R.id.second_day_tosign);
        list.add(imageViewSecond);
        imageViewThird = (ImageView)findViewById(R.id.third_day_tosign);
        list.add(imageViewThird);
        imageViewFour = (ImageView)findViewById(R.id.four_day_tosign);
        list.add(imageViewFour);
        imageViewfive = (ImageView)findViewById(R.id.five_day_tosign);
        list.add(imageViewfive);
        imageViewsix = (ImageView)findViewById(R.id.six_day_tosign);
        list.add(imageViewsix);
        imageViewseven = (ImageView)findViewById(R.id.seven_day_tosign);
        list.add(imageViewseven);
        imageViewEight = (ImageView)findViewById(R.id.eight_day_tosign);
        list.add(imageViewEight);
        imageViewNine = (ImageView)findViewById(R.id.nine_day_tosign);
        list.add(imageViewNine);
        imageViewTen =(ImageView)findViewById(R.id.ten_number_day_tosign);
        list.add(imageViewTen);
        imageVieweveven =(ImageView)findViewById(R.id.eleven_day_tosign);
        list.add(imageVieweveven);
        imageViewTwelve = (ImageView)findViewById(R.id.twelve_day_tosign);
        list.add(imageViewTwelve);
        imageView13 = (ImageView)findViewById(R.id.thirtheen_day_tosign);
        list.add(imageView13);
        imageView14 = (ImageView)findViewById(R.id.fourtheen_day_tosign);
        list.add(imageView14);
        imageView15 = (ImageView)findViewById(R.id.fiftheen_day_tosign);
        list.add(imageView15);
        imageView16 = (ImageView)findViewById(R.id.sistheen_number_day_tosign);
        list.add(imageView16);
        imageView17 = (ImageView)findViewById(R.id.seventheen_day_tosign);
        list.add(imageView17);
        imageView18 = (ImageView)findViewById(R.id.eighteen_day_tosign);
        list.add(imageView18);
        imageView19 = (ImageView)findViewById(R.id.ninetheen_day_tosign);
        list.add(imageView19);
        imageView20 = (ImageView)findViewById(R.id.twenty_tosign);
        list.add(imageView20);
        imageView21 = (ImageView)findViewById(R.id.twentyone_tosign);
        list.add(imageView21);

        //去签到按钮
        mButtonSign = (Button)findViewById(R.id.btn_sign_to);
        mButtonSign.setOnClickListener(this);


        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
    }
Animation mAnimation = null;
    private void initData() {
        // Attaches the balloonscale animation to the twenty-first-day icon and starts it.
        mAnimation = AnimationUtils.loadAnimation(SignActivity.this, R.anim.balloonscale);
        imageView21.setAnimation(mAnimation);
        mAnimation.start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.imageView13:
                startActivity(new Intent(mContext, RulesActivity.class));
                break;
            case R.id.btn_sign_to:
                //签到
                getData(1);
                break;
            default:
                break;
        }
    }

    private void getData(int flag) {

        // Both flags share this callback; inside it, flag is the method parameter, which shadows
        // the field of the same name.
        RequestApiData.loginSign(flag, new DisposeDataListener<LoginSignResponse>() {
            @Override
            public void onSuccess(LoginSignResponse obj) {
                signBeens = obj.getData();
                // A response without data leaves every view unchanged and only shows a toast.
                if (signBeens!=null){
                    //点亮前面签到图标
                    //签到天数,没有天数不需要点亮
                    if(signBeens.getNum()!=0){//有数据点亮
                        if(signBeens.getNum()>0){
                            //循环置换图标
                            for (int y=0;y<signBeens.getNum()&&y<list.size();y++){
                                list.get(y).setImageResource(R.drawable.coin_yes);
                            }
                        }
                    }
                    //如果当前已经签到过得话，屏蔽掉点击
                    if(signBeens.getSinged() ==1 ){
                        //按钮变为已签到样式
                        mButtonSign.setBackgroundResource(R.drawable.button_go_disable);
                        //结束页面
                        mButtonSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                    // The toast and dialog appear only after a tap on the sign button, not for the
                    // state fetched in onCreate, even if that state already says signed.
                    if(flag==1){
                        //请求签到接口,签到后才显示提示
                        if(signBeens.getSinged() ==1){
                            ToastUtil.showTextToast(mContext,"签到成功");
                            showSigndialog(mHandler, signBeens);
                            //在showsignDialog调用的时候传入handler,handler同在view层
                        }
                    }
                    //修改连续签到得天数
                    //签到天数为1到9
                    if(signBeens.getNum()>0&&signBeens.getNum()<10){
                        viewNumberTen.setText("0");
                        viewNumberGe.setText(String.valueOf(signBeens.getNum()));
                    }
                    //签到天数正好10天
                    if(signBeens.getNum()==10){
                        viewNumberTen.setText("1");
                        viewNumberGe.setText("0");
                    }
                    if(signBeens.getNum()>10&&signBeens.getNum()<20){
                        viewNumberTen.setText("1");
                        viewNumberGe.setText(String.valueOf(signBeens.getNum()-10));
                    }
                    //签到正好20
                    if(signBeens.getNum()==20){
                        viewNumberTen.setText("2");
                        viewNumberGe.setText("0");
                    }
                    if(signBeens.getNum()>20&&signBeens.getNum()<30){
                        viewNumberTen.setText("2");
                        viewNumberGe.setText(String.valueOf(signBeens.getNum()-20));
                    }

                    signed =1;
                }else{
                    ToastUtil.showTextToast(mContext,"暂时无法获取签到数据");

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
    //从网络获取到数据后生成对象，保存
    SignBean signBeens;
    /**
     * 显示签到成功的dialog
     */
    private void showSigndialog(MyHandler mMyHandler, final SignBean signBeen) {
        // A dialog that is still showing is dismissed before a new one is built, so repeated
        // check-ins don't stack dialogs.
        if (signGiftDialog != null && signGiftDialog.isShowing()) {
            signGiftDialog.dismiss();
            signGiftDialog = null;
        }
        signGiftDialog = new SignGiftDialog(mContext, R.style.dialog_post_tie,mMyHandler, signBeen);
        signGiftDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        signGiftDialog.show();
        // Not cancelable, so back presses and outside taps don't close it; the doKnow callback
        // below dismisses it instead.
        signGiftDialog.setCancelable(false);

        signGiftDialog.setClicklistener(new SignGiftDialog.DeatilClickListenerInterface() {

            @Override
            public void doKnow() {
                signGiftDialog.dismiss();
            }
        });

    }

    /**
     * 接收回调参数
     */
    private MyHandler mHandler= new  SignActivity.MyHandler();

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 110 is handled, and it finishes the activity; any other message is
            // ignored.
            if(110 == msg.what) {
                finish();
            }

        }
    }
    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the destroyed activity.
        if(signGiftDialog!=null){
            signGiftDialog.dismiss();
            signGiftDialog=null;
        }
    }
}
