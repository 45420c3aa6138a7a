/*
 * Shows the signed-in user's profile page: avatar, nickname, ID, signature, gold balance and three
 * on/off switches, plus entries that open other screens. initView binds every view and click
 * handler, then initData sends two independent requests whose callbacks fill those views. initData
 * also registers the switch listeners. The text and video switches change only after the server
 * answers, while the do-not-disturb switch is kept locally through SwitchUtil. initData runs again
 * from onVisible and onResume, so the page is re-fetched whenever it comes back into view.
 */
package melvirio.com.zrp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duma.ld.mylibrary.SwitchView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetPersonlaDatarResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.model.response.MyInfoResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.activity.AboutActivity;
import melvirio.com.zrp.ui.activity.CustomerServiceActivity;
import melvirio.com.zrp.ui.activity.MessageRecordActivity;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.ui.activity.PersonalDataActivity;
import melvirio.com.zrp.ui.activity.PhotoSiteActivity;
import melvirio.com.zrp.ui.activity.SettingActivity;
import melvirio.com.zrp.ui.activity.SignActivity;
import melvirio.com.zrp.ui.activity.WalletActivity;
import melvirio.com.zrp.ui.activity.WebViewV2Activity;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.SwitchUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;
import melvirio.com.zrp.view.OnMultiClickListener;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private CircleImageView imageView_personal_circle;
    private TextView nickname_tv,userid_tv,mem_tv,member_tv,find_cion;
    private RelativeLayout layout_album,layout_zunxiang,layout_setting,layout_about,layout_personedata,layout_wallet,layout_kefu,layout_chat_record;
    SwitchView  text_switch,video_switch,no_disturbing_switch;
    Button sign_btn;
    ImageView strategy_iv;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are
        // ignored, and the view is not attached here; the fragment machinery attaches the returned
        // view.
        view = inflater.inflate(R.layout.fragment_myinfo, null);
        // initView must run before initData, because initData's callbacks and listener setup use
        // the fields assigned here and would hit nulls otherwise.
        initView();
        initData();
        return view;
    }

    /**
     * The lint suppression covers the long run of findViewById casts in this method.
     */
    @SuppressLint("CutPasteId")
    private void initView() {
        layout_zunxiang = (RelativeLayout)view.findViewById(R.id.layout_zunxiang);
        layout_zunxiang.setOnClickListener(this);
        layout_personedata = (RelativeLayout)view.findViewById(R.id.layout_personedata);
        layout_personedata.setOnClickListener(this);
        layout_chat_record = (RelativeLayout) view.findViewById(R.id.layout_chat_record);
        layout_chat_record.setOnClickListener(this);
        layout_setting = (RelativeLayout)view.findViewById(R.id.layout_setting);
        layout_setting.setOnClickListener(this);
        layout_about = (RelativeLayout)view.findViewById(R.id.layout_about);
        layout_about.setOnClickListener(this);
        layout_album = (RelativeLayout)view.findViewById(R.id.layout_album);
        layout_album.setOnClickListener(this);
        nickname_tv = (TextView)view.findViewById(R.id.nickname_tv);
        userid_tv = (TextView)view.findViewById(R.id.userid_tv);
        imageView_personal_circle = (CircleImageView)view.findViewById(R.id.imageView_personal_circle);
        imageView_personal_circle.setOnClickListener(this);
        mem_tv = (TextView)view.findViewById(R.id.mem_tv);
        member_tv = (TextView)view.findViewById(R.id.member_tv);
        find_cion = (TextView)view.findViewById(R.id.find_cion);
        find_cion.setOnClickListener(this);
        layout_wallet = (RelativeLayout)view.findViewById(R.id.layout_wallet);
        layout_wallet.setOnClickListener(this);//钱包
        sign_btn = (Button) view.findViewById(R.id.sign_btn);
        sign_btn.setOnClickListener(this);
        text_switch = (SwitchView)view.findViewById(R.id.txt_switch);
        video_switch = (SwitchView)view.findViewById(R.id.video_switch);
        no_disturbing_switch = (SwitchView)view.findViewById(R.id.no_disturbing_switch);
        // Unlike the text and video switches, this switch's state is read from local storage and
        // never from the server.
        no_disturbing_switch.setChecked(SwitchUtil.isNodisturbing());
        strategy_iv = (ImageView) view.findViewById(R.id.strategy_iv);
        strategy_iv.setOnClickListener(this);
        layout_kefu = (RelativeLayout)view.findViewById(R.id.layout_kefu);
        layout_kefu.setOnClickListener(this);
    }
    private void initData(){
        // Profile request keyed by the stored login ID; only a non-null response with non-null
        // data touches the views.
        RequestApiData.getPersonAllData(UserService.getLoginUserId(), new DisposeDataListener<GetPersonlaDatarResponse>() {
            @Override
            public void onSuccess(GetPersonlaDatarResponse response) {
                if(response!=null&&response.getData()!=null){
                    User user = response.getData();
                    // A null or empty icon URL falls back to the bundled default avatar instead of
                    // calling Glide.
                    if(user.getIconUrl()!=null&&user.getIconUrl().length()>0){
                            GlideUtils.loadImageView(getContext(),user.getIconUrl(),imageView_personal_circle);
                    }else{
                        imageView_personal_circle.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.man_default));
                    }
                    nickname_tv.setText(user.getNickName());
                    // The ID label uses the locally stored login ID, not a field of the returned
                    // user.
                    userid_tv.setText("ID："+ UserService.getLoginUserId());
                    // A null or empty description leaves the signature label with whatever text it
                    // already had.
                    if(user.getDesc()!=null&&user.getDesc().length()>0) {
                        find_cion.setText("个性签名：" + user.getDesc());
                        // A description starting with the fixed placeholder phrase overwrites the
                        // text just set on the line above, so the user sees the "not set yet"
                        // wording instead of the placeholder.
                        if(user.getDesc().startsWith("这家伙太懒了什么都没有留下")){
                            find_cion.setText("个性签名：还没设置个性签名");
                        }
                    }
                }
            }

            // Errors are ignored, so the views keep their previous values.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
        // The second request fills the gold balance and service text, and sets both switches. A
        // value of exactly 1 means checked; any other value, including 0, means unchecked.
        RequestApiData.goldNum(new DisposeDataListener<MyInfoResponse>() {
            @Override
            public void onSuccess(MyInfoResponse response) {
                mem_tv.setText("金币余额：" + response.getData().getGold());
                member_tv.setText(response.getData().getService());
                if(response.getData().getWord()==1){
                    text_switch.setChecked(true);
                }else{
                    text_switch.setChecked(false);
                }
                if(response.getData().getVideo()==1){
                    video_switch.setChecked(true);
                }else{
                    video_switch.setChecked(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
        // Clicking reads the current state but does not flip it locally. The switch changes only
        // in the success callback, so a failed request leaves it where it was.
        text_switch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!text_switch.isChecked()){
                    // Turning on sends type 1 with value 1. A response value of 2 opens
                    // MemberDialog and leaves the switch off; any other value turns it on.
                    RequestApiData.setSwitch(1, 1, new DisposeDataListener<IntegerResponse>() {
                        @Override
                        public void onSuccess(IntegerResponse response) {
                            if(response.getData()==2){
                                MemberDialog memberDialog = new MemberDialog(mContext, 5,2);
                                // The no-title feature must be requested before show(), because
                                // window features cannot be requested once content has been added.
                                memberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                memberDialog.show();
                            }else{
                                text_switch.setChecked(true);
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });

                }else{
                    // Turning off sends value 0 and unchecks the switch on any successful
                    // response, without inspecting its data.
                    RequestApiData.setSwitch(1, 0, new DisposeDataListener<IntegerResponse>() {
                        @Override
                        public void onSuccess(IntegerResponse response) {
                            text_switch.setChecked(false);
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });
                }
            }
        });
        video_switch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Works the same as the text switch, with type 2 and a last dialog argument of 4
                // instead of 2.
                if(!video_switch.isChecked()){
                    RequestApiData.setSwitch(2, 1, new DisposeDataListener<IntegerResponse>() {
                        @Override
                        public void onSuccess(IntegerResponse response) {
                            if(response.getData()==2){
                                MemberDialog memberDialog = new MemberDialog(mContext, 5,4);
                                memberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                memberDialog.show();
                            }else{
                                video_switch.setChecked(true);
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });

                }else{
                    RequestApiData.setSwitch(2, 0, new DisposeDataListener<IntegerResponse>() {
                        @Override
                        public void onSuccess(IntegerResponse response) {
                            video_switch.setChecked(false);
                        }

                        @Override
                        public void onFailure(Object reasonObj) {

                        }
                    });
                }
            }
        });
        // Purely local: no request is sent. The stored flag is what initView reads back when the
        // view is next created.
        no_disturbing_switch.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!no_disturbing_switch.isChecked()){
                    SwitchUtil.setNodisturbing(true);
                    no_disturbing_switch.setChecked(true);
                }else{
                    SwitchUtil.setNodisturbing(false);
                    no_disturbing_switch.setChecked(false);
                }

            }
        });

    }
    @Override
    public void onClick(View v) {
        // Several views share a destination: the personal-data row and the signature text both
        // open PersonalDataActivity, and the avatar and album row both open PhotoSiteActivity. IDs
        // not listed fall through and do nothing.
        switch (v.getId()){
            case R.id.layout_personedata:
            case R.id.find_cion:
                startActivity(new Intent(mContext, PersonalDataActivity.class));
                break;
            case R.id.imageView_personal_circle:
            case R.id.layout_album:
                startActivity(new Intent(mContext, PhotoSiteActivity.class));
                break;
            case R.id.layout_zunxiang:
                startActivity(new Intent(mContext, NofeeMessageV4Activity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.layout_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.layout_wallet:
                startActivity(new Intent(mContext,WalletActivity.class));
                break;
            case R.id.sign_btn:
                startActivity(new Intent(mContext,SignActivity.class));
                break;
            case R.id.strategy_iv:
                // The web view screen receives its page address through the "url" extra.
                Intent intent = new Intent(mContext,WebViewV2Activity.class);
                intent.putExtra("url","http://app.example/guide/guide_1.html");
                startActivity(intent);
                break;
            case R.id.layout_kefu:
                startActivity(new Intent(mContext, CustomerServiceActivity.class));
                break;
            case R.id.layout_chat_record:
                startActivity(new Intent(mContext, MessageRecordActivity.class));
                break;
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Re-running initData re-sends both requests and re-registers the three switch listeners.
        // Each view keeps a single click listener, so the new ones replace the old.
        initData();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Together with the call in onCreateView, the first display can send the same two requests
        // more than once.
        initData();
    }
}
