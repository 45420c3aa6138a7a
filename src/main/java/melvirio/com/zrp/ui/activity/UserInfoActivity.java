/*
 * Shows another user's profile and turns taps into chat, voice-call, greeting and review actions.
 * onCreate first builds the views with initView. It then fills them through initData, either from
 * a PeopleMountainBean passed in the intent under "data" or, when that is absent, from a
 * findUserInfo request for the "uid" extra. initData copies the profile into text fields, stars,
 * labels, comment rows and an auto-scrolling photo pager, then asks the server how the
 * call-message button should look and logs the visit. Every chat, call, greeting and review action
 * reads the shared peopleBean field and does nothing until it is set.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.AssessBean;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.FindUserInfoResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.adapter.UserInfoQAAdapter;
import melvirio.com.zrp.ui.adapter.ViewPagerAdapter;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.JudgeDialog;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.ui.dialog.SayhiDialog;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.RunadmUtil;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.AutoScrollViewPager;
import melvirio.com.zrp.view.CircleImageView;
import melvirio.com.zrp.view.FlowGroupView;
import melvirio.com.zrp.view.ListViewIntoScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initView as the click listener for the back, review, greeting, text-chat and voice
 * buttons.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout playVoice;//语音聊天
    private LinearLayout playTalk;//文字聊天
    private LinearLayout linearLayoutOther;
    private LinearLayout callMsgLL;

    private AutoScrollViewPager myViewpager;
    private TextView playNickname;
    private TextView playSign;
    private TextView playAge;
    private TextView playXingzuo;
    private TextView playLove;
    private TextView playWhere;
    private TextView palyMakeFriends;
    private TextView playChance;
    private TextView voice_pay_tv;
    private TextView video_pay_tv;
    private ImageView first_star;
    private ImageView second_star;
    private ImageView third_star;
    private ImageView four_star;
    private ImageView five_star;
    private TextView her_pingjia;
    private TextView current_text;
    private ImageView btn_pic_left;
    private FlowGroupView my_label;
    private FlowGroupView like_label;
    /**
     * Grows by one entry per photo URL through SysUtil.addDataToArray; its length is the page
     * count used by the pager counter text.
     */
    private String[] imgPaths = new String[]{};//图片路径集合
    private List<ImageView> imageList = new ArrayList<ImageView>();
    private ViewPagerAdapter mPagerAdapter;
    private Context mContext;
    /**
     * Index of the selected photo, kept between 0 and imgPaths.length - 1 by the page listener's
     * modulo.
     */
    private int previousPosition = 0;
    List<AssessBean> mlisComent = new ArrayList<>();
    /**
     * The five star views in display order, so index i is star i + 1 for the rating loop in
     * initData.
     */
    List<ImageView> imageViewListStar = new ArrayList<>();
    private Button btn_pinglun;
    private long uid;
    /**
     * Profile on screen; null until the intent supplies it or findUserInfo returns, and each
     * action in onClick except back checks it first.
     */
    private PeopleMountainBean peopleBean;
    /**
     * Created lazily by showDialog, reused on later taps and dismissed in onDestroy if still
     * showing.
     */
    DiamoundRechargeDialog goldDialog;

    private TextView play_is_online;
    ScrollView userinfo_sl;
    private TextView userid_tv;//id
    ListViewIntoScrollView userinfo_qas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo);
        initView();
        // The intent may carry the full profile; otherwise only a uid is given and the profile is
        // fetched from the server.
        PeopleMountainBean bean = (PeopleMountainBean) getIntent().getSerializableExtra("data");
        if (bean != null){
            peopleBean = bean;
            uid = bean.getUid();
            initData(bean);
        }
        if (bean == null){
            // Defaults to 0 when the extra is missing, and the request is still sent with that
            // value.
            uid = getIntent().getLongExtra("uid",0);
            RequestApiData.findUserInfo(uid, new DisposeDataListener<FindUserInfoResponse>() {
                @Override
                public void onSuccess(FindUserInfoResponse responseObj) {
                    // Assigned before initData runs because setCallBtn, called from initData,
                    // reads peopleBean rather than its argument.
                    peopleBean = responseObj.getData();
                    initData(responseObj.getData());
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }




    }


    /**
     * Looks up every view and wires the click listeners; it must run before initData, which writes
     * into these fields.
     */
    protected void initView() {
        mContext = this;
        her_pingjia = findViewById(R.id.her_pingjia);
        myViewpager = (AutoScrollViewPager) findViewById(R.id.center_viewpager);
        linearLayoutOther = (LinearLayout) findViewById(R.id.other_content_layout);
        current_text = (TextView) findViewById(R.id.current_text);
        callMsgLL = findViewById(R.id.call_msg_ll);
        callMsgLL.setOnClickListener(this);
        playVoice = (LinearLayout) findViewById(R.id.play_voice);
        playVoice.setOnClickListener(this);
        playTalk = (LinearLayout) findViewById(R.id.play_talk);
        playTalk.setOnClickListener(this);
        playNickname = (TextView) findViewById(R.id.play_nickname);
        playSign = (TextView) findViewById(R.id.play_icon);
        playAge = (TextView) findViewById(R.id.play_age);
        playXingzuo = (TextView) findViewById(R.id.play_xingzuo);
        playLove = (TextView) findViewById(R.id.play_love);
        playWhere = (TextView) findViewById(R.id.play_where);
        palyMakeFriends = (TextView) findViewById(R.id.play_makefriends);
        playChance = (TextView) findViewById(R.id.play_chance);
        voice_pay_tv = findViewById(R.id.voice_pay_tv);
        video_pay_tv = findViewById(R.id.video_pay_tv);
        first_star = findViewById(R.id.first_star);
        second_star = findViewById(R.id.second_star);
        third_star = findViewById(R.id.third_star);
        four_star = findViewById(R.id.four_star);
        five_star = findViewById(R.id.five_star);
        imageViewListStar.add(first_star);
        imageViewListStar.add(second_star);
        imageViewListStar.add(third_star);
        imageViewListStar.add(four_star);
        imageViewListStar.add(five_star);
        btn_pic_left = findViewById(R.id.btn_pic_left);
        btn_pic_left.setOnClickListener(this);
        btn_pinglun = findViewById(R.id.btn_pinglun);
        btn_pinglun.setOnClickListener(this);

        like_label = findViewById(R.id.like_label);
        my_label = findViewById(R.id.my_label);
        userid_tv = findViewById(R.id.userid_tv);
        userinfo_qas = findViewById(R.id.userinfo_qas);
        userinfo_qas.setFocusable(false);
        userinfo_sl = findViewById(R.id.userinfo_sl);

    }





    /**
     * Fills the screen from one profile. Photos reach the pager only when the list is non-empty,
     * comments either become rows or hide their section, and the star count colours stars from the
     * left.
     */
    protected void initData(PeopleMountainBean peopleBeanMainBean) {
        List<String> picList = peopleBeanMainBean.getImglList();

        // Each URL is appended to imgPaths one at a time, so three URLs give a three-element array
        // and a "1/3" counter.
        if (picList != null && peopleBeanMainBean.getImglList().size() > 0) {
            for (int i = 0; i < peopleBeanMainBean.getImglList().size(); i++) {
                imgPaths = SysUtil.addDataToArray(imgPaths, peopleBeanMainBean.getImglList().get(i));
            }
            initViewPAger(imgPaths);
        }


        UserInfoQAAdapter adapter = new UserInfoQAAdapter(this,peopleBeanMainBean.getQas());
        userinfo_qas.setAdapter(adapter);
        userid_tv.setText("id："+peopleBeanMainBean.getUid());

        playNickname.setText(peopleBeanMainBean.getNickName());
        playSign.setText(peopleBeanMainBean.getDescSign());
        playAge.setText("年龄:" + peopleBeanMainBean.getAge());
        // A null constellation is shown as 保密 (private) rather than the text "null".
        playXingzuo.setText("星座:" + (peopleBeanMainBean.getConstellation() == null ? "保密":peopleBeanMainBean.getConstellation()));
        playLove.setText("婚恋:" + peopleBeanMainBean.getLoveStatus());
        playWhere.setText("家乡:" + peopleBeanMainBean.getRegion());
        palyMakeFriends.setText("交友意向:" + peopleBeanMainBean.getMakeFriendsWant());
        // The rate is shown as a percentage, e.g. 85 gives 好评率85%.
        playChance.setText("好评率" + peopleBeanMainBean.getCompletingRate() + "%");
        video_pay_tv.setText(peopleBeanMainBean.getVideoCost());
        voice_pay_tv.setText(peopleBeanMainBean.getVoiceCost());
        // With a value of 3 this paints first_star to third_star yellow and leaves the other two
        // as the layout draws them; 0 or less paints none.
        if (peopleBeanMainBean.getShowStar()> 0) {
            for (int i = 0; i < peopleBeanMainBean.getShowStar(); i++) {
                imageViewListStar.get(i).setBackgroundResource(R.drawable.star_yellow);
            }
        }

        // With comments, they are appended to mlisComent and rendered as rows. With none, the
        // comment area is removed from layout while its heading is hidden but keeps its space.
        if (peopleBeanMainBean.getMlistAssessBean() != null && peopleBeanMainBean.getMlistAssessBean().size() > 0) {
            mlisComent.addAll(peopleBeanMainBean.getMlistAssessBean());
            addview(linearLayoutOther, mlisComent);

        } else {
            linearLayoutOther.setVisibility(View.GONE);
            her_pingjia.setVisibility(View.INVISIBLE);

        }
        // setCallBtn reads peopleBean, so it must come after that field is assigned in onCreate or
        // in the findUserInfo callback.
        setCallBtn();
        // Sends a log request for this profile's uid; no listener is passed, so its result is not
        // used.
        RequestApiData.userinfoLog(peopleBeanMainBean.getUid());
        // Own labels and liked labels each show at most five chips, and an empty list hides its
        // group.
        showLabel(peopleBeanMainBean.getLabel(), my_label);

        showLabel(peopleBeanMainBean.getLike(), like_label);



    }


    /**
     * 初始化viewpage
     *
     * @param imgPaths
     */
    private void initViewPAger(final String[] imgPaths) {
        // One ImageView per path, cropped to fill and loaded through GlideUtils, collects in
        // imageList for the adapter.
        for (int i = 0; i < imgPaths.length; i++) {
            ImageView iamgeView = new ImageView(mContext);
            iamgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImageViewClear(mContext, imgPaths[i], iamgeView);
            imageList.add(iamgeView);
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {
                params.leftMargin = 5;
            }
            view.setLayoutParams(params);
            view.setEnabled(false);

        }
        mPagerAdapter = new ViewPagerAdapter(imageList, mContext);
        myViewpager.setAdapter(mPagerAdapter);

        try {
            // The counter starts on the first photo, e.g. "1/4" for four paths.
            current_text.setText("1/"+imgPaths.length);
        }catch (Exception e){
            Log.e("moran-initViewPAger",e.getMessage());
        }
        myViewpager.setCurrentItem(previousPosition);
        // Whatever previousPosition holds, the pager ends up on page 0.
        myViewpager.setCurrentItem(0);
        // 当滑动到最后一张图片再往有的的时候 回到第一张
        myViewpager.setInterval(2000);
        myViewpager.setDirection(1);//方向
        myViewpager.setCycle(true);
        myViewpager.setAutoScrollDurationFactor(3);
        myViewpager.setStopScrollWhenTouch(true);
        myViewpager.setBorderAnimation(true);
        myViewpager.startAutoScroll();


        myViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //position除余总imgPaths的位置
                previousPosition = position % imgPaths.length;
                // The counter is 1-based: with 4 photos, position 5 gives 5 % 4 = 1 and shows
                // "2/4".
                int pos = previousPosition + 1;

                current_text.setText(pos+"/"+imgPaths.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Replaces the children of parentView with one detail_pep_msg row per comment, showing
     * nickname, content, avatar and a chat-type tag.
     */
    private void addview(ViewGroup parentView, List<AssessBean> list) {
        if (list.size() > 0 && list != null) {
            parentView.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                // Inflated without a parent, so the row root's layout_ attributes are not applied
                // and addView gives it default params.
                View view = LayoutInflater.from(mContext).inflate(R.layout.detail_pep_msg, null);
                TextView tv = (TextView) view.findViewById(R.id.nick_name_other);
                tv.setText(list.get(i).getNinkName());
                TextView tv2 = (TextView) view.findViewById(R.id.other_content);
                tv2.setText(list.get(i).getContent());
                TextView type_tv = view.findViewById(R.id.type_talk);

                // Status 0 hides the tag, 1 labels it 语音聊天 (voice chat), and 2 labels it 视频聊天
                // (video chat); any other value keeps the layout's own text.
                if (list.get(i).getStatus() == 0){
                    type_tv.setVisibility(View.INVISIBLE);
                }
                if (list.get(i).getStatus() == 1){
                    type_tv.setText("语音聊天");
                }
                if (list.get(i).getStatus() == 2){
                    type_tv.setText("视频聊天");
                }

                CircleImageView cir = (CircleImageView) view.findViewById(R.id.cir_pic_icon_other);
                GlideUtils.loadImageView(mContext, list.get(i).getIcon(), cir);
                parentView.addView(view);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pic_left:
                finish();
                break;
            case R.id.btn_pinglun:
                // A review first asks the server whether this user may write one (cantalk).
                if (peopleBean != null){
                    cantalk();
                }
                break;
            case R.id.call_msg_ll:

                // The greeting dialog is built on the first tap once a profile exists, then
                // reused.
                if (sayhiDialog == null && peopleBean != null){
                     sayhiDialog = new SayhiDialog(this, peopleBean);

                    sayhiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
                    sayhiDialog.setCanceledOnTouchOutside(false);
                }

                // This guard keeps show() from running before the profile, and therefore the
                // dialog, exists.
                if (peopleBean != null){
                    sayhiDialog.show();
                }



                break;
            case R.id.play_talk:
                if (peopleBean != null){
                    Intent personal = new Intent(mContext, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname",peopleBean.getNickName());
                    bundle.putInt("status",peopleBean.getStatus());
                    // ChatActivity receives the uid as an int, so only its low 32 bits are passed.
                    bundle.putInt("otherId", (int) peopleBean.getUid());
                    personal.putExtras(bundle);
                    mContext.startActivity(personal);
                }


                break;
            case R.id.play_voice:
                if (peopleBean != null){
                    // Type 1 is passed on to CallingActivity or MemberDialog depending on the
                    // server's answer.
                    canVocieVideo(1, peopleBean.getUid(), 0);//语音
                }
                break;
        }
    }


    /**
     * Asks the server whether a call can be placed and acts on the result code. 0 and 4 mean the
     * other side is busy, 1 opens CallingActivity, 2 opens the member dialog, 3 opens the recharge
     * dialog, 5 means hung up and 6 offline. Any other code and any failure show nothing.
     */
    private void canVocieVideo(final int type, final long recuid, int spuid) {
        RequestApiData.call(recuid,1, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                if (responseObj.getData() == 0){
                    ToastUtil.showTextToast(mContext,"对方正在通话");
                }else if (responseObj.getData() == 1){
                    User otheruser = new User();
                    // The callee handed to CallingActivity is rebuilt as a User from peopleBean.
                    otheruser.setId(peopleBean.getUid());
                    otheruser.setNickname(peopleBean.getNickName());
                    otheruser.setIcon(peopleBean.getIcon());

                    Intent intent = new Intent(mContext, CallingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("otheruser", otheruser);
                    bundle.putInt("type", type);
                    bundle.putInt("recuid", (int) recuid);

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else if (responseObj.getData() == 2){
                    // The result code passed as the dialog's status is 2 on this branch.
                    showMemberDialog(type,responseObj.getData());
                }else if (responseObj.getData() == 3){
                    showDialog();
                }else if (responseObj.getData() == 4){
                    ToastUtil.showTextToast(mContext,"对方正在通话中");
                }else if (responseObj.getData() == 5){
                    ToastUtil.showTextToast(mContext,"对方挂断");
                }else if (responseObj.getData() == 6){
                    ToastUtil.showTextToast(mContext,"对方不在线");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    private void showMemberDialog(int type, int status){
        MemberDialog dialog = new MemberDialog(mContext,type,status);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Builds the recharge dialog once and reuses it for every later code-3 call result.
     */
    private void showDialog() {
        if (goldDialog ==null){
            goldDialog = new DiamoundRechargeDialog(mContext);
            goldDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        goldDialog.show();
    }
    /**
     * Asks the server whether this user may review the profile. 0 shows "no call with her yet,
     * cannot review", 1 opens JudgeDialog and 2 shows "already reviewed". A null response or a
     * failure shows nothing.
     */
    private void cantalk(){
        RequestApiData.canTalk(peopleBean.getUid(), new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                if (responseObj != null){
                    if (responseObj.getData() == 0){
                        ToastUtil.showTextToast(mContext,"您还没有与她通话过，还不能评论");
                    }
                    if (responseObj.getData() == 1){
                        JudgeDialog judgeDialog = new JudgeDialog(mContext);
                        judgeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        judgeDialog.show();
                    }
                    if (responseObj.getData() == 2){
                        ToastUtil.showTextToast(mContext,"您已经评论过了");

                    }
                }


            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Switches the call-message button to its userinfo_call_clicked_btn background when canCall
     * returns 1; any other result leaves the layout's background.
     */
    private void setCallBtn(){
        RequestApiData.canCall(peopleBean.getUid(), new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse responseObj) {
                if (responseObj != null && responseObj.getData() == 1){
                    callMsgLL.setBackgroundResource(R.drawable.userinfo_call_clicked_btn);

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * 显示标签，最多五个
     */
    private void showLabel(List<String> label,FlowGroupView flowGroupView) {
        // All chips share this one params object, with margins of 10 on the sides and 3 above and
        // below.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.topMargin = 3;
        params.bottomMargin = 3;

        // A null list returns before anything is added, leaving the group as the layout defines
        // it.
        if (label == null){
            return;
        }

        List<String> user_label = new ArrayList();
        // Keeps at most the first five labels: eight labels become the first five, and three stay
        // three.
        if (label != null &&
                label.size() <= 5){
            user_label.addAll(label) ;
        }
        if (label != null &&
                label.size() > 5 ){
            for (int i = 0;  i < 5; i++){
                user_label.add(label.get(i)) ;
            }
        }

        // An empty list hides the FlowGroupView entirely; otherwise each label becomes a white
        // 12-size TextView.
        if (user_label.size() > 0 ){
            for (int i = 0; i < user_label.size(); i++){
                TextView textView = new TextView(this);
                textView.setText(user_label.get(i));
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setTextSize(12);
                // Each chip gets a background picked by RunadmUtil.getRandomBackground, so colours
                // can differ between chips and visits.
                textView.setBackgroundResource(RunadmUtil.getRandomBackground());
                flowGroupView.addView(textView, params);
            }
        }else {
            flowGroupView.setVisibility(View.GONE);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the recharge dialog if it is still up, so its window does not outlive the
        // activity.
        if (goldDialog != null&& goldDialog.isShowing()){
            goldDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls initAgoraApi on the application every time this screen returns to the foreground.
        MeApplication.getApplication().initAgoraApi();

    }

    /**
     * Built lazily by the call_msg_ll click and reused for later taps.
     */
    SayhiDialog sayhiDialog;
}
