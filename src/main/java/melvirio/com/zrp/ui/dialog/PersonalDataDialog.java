/*
 * Shows a profile card for one person from a PeopleVideoBean: the avatar, the nickname, a line
 * with age, sex and region, and up to five tags and five interests drawn as coloured labels in two
 * flow views. The back button dismisses the card. The chat and video buttons both ask the server
 * through RequestApiData.call whether a call to the person's uid can start. Depending on the
 * integer returned, the code shows a toast, opens CallingActivity, or opens MemberDialog and
 * DiamoundRechargeDialog. All views are filled once in init, which runs from onCreate.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleVideoBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.ui.activity.CallingActivity;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.RunadmUtil;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;
import melvirio.com.zrp.view.FlowGroupView;
import melvirio.com.zrp.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalDataDialog extends Dialog {
    private Context mContext;
    private TextView to_chat_si;
    private ImageView back_card_dialog;
    private TextView to_video;

    FlowGroupView mflowView;
    FlowGroupView mIlikeView;
    private TextView he_like_pericon;
    private TextView name_personal;
    CircleImageView circleImageView;

    /**
     * Read by init for the displayed text and again on each button tap for uid, nickname and icon.
     * Edits made to it after the card is shown reach the calls but not the shown text.
     */
    PeopleVideoBean mbean;

    /**
     * This constructor has no person, so init binds an empty PeopleVideoBean (no name, icon or
     * tags). Only the three-argument form gives init its data.
     */
    public PersonalDataDialog(@NonNull Context context, int theme) {
        super(context, R.style.dialog_month);
        this.mContext = context;
        this.mbean = new PeopleVideoBean();
    }

    /**
     * Stores the caller's bean reference itself, not a copy.
     */
    public PersonalDataDialog(@NonNull Context context, int theme, PeopleVideoBean bean) {
        super(context, R.style.dialog_month);
        this.mContext = context;
        this.mbean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.per_data_dialog, null);
        setContentView(view);
        back_card_dialog = (ImageView) view.findViewById(R.id.back_card_dialog);
        back_card_dialog.setOnClickListener(onMultiClickListener);
        to_video = (TextView) view.findViewById(R.id.to_video);
        to_video.setOnClickListener(onMultiClickListener);
        to_chat_si = (TextView) view.findViewById(R.id.to_chat_si);
        to_chat_si.setOnClickListener(onMultiClickListener);
        // The dialog's own findViewById works here because setContentView has already run.
        circleImageView = (CircleImageView) findViewById(R.id.personal_data_pic);
        name_personal = (TextView) findViewById(R.id.name_personal); //昵称
        he_like_pericon = (TextView) findViewById(R.id.he_like_pericon); //年龄地区
        mflowView = (FlowGroupView) findViewById(R.id.dialog_her); //标签
        mIlikeView = (FlowGroupView) findViewById(R.id.dialog_her_like);//兴趣爱好

        // An empty icon gets the default avatar as a background. Otherwise Glide loads the icon
        // into the circular view.
        if (StringUtils.isEmpty(mbean.getIcon())) {
            circleImageView.setBackgroundResource(R.drawable.defaultavatar_women);
        } else {
            //客户头像
            GlideUtils.loadImageView(mContext, mbean.getIcon(), circleImageView);
        }
        name_personal.setText(mbean.getNickName());  //昵称
        // Only sex 0 and 1 write this line, and any other value leaves the layout's text. For
        // example, age 25, sex 1 and an empty region give "25岁  女  " with trailing spaces.
        if (mbean.getSex() == 0) {
            he_like_pericon.setText(mbean.getAge() + "岁  " + "男" + "  " + showerea(mbean.getRegion()));
        }
        if (mbean.getSex() == 1) {
            he_like_pericon.setText(mbean.getAge() + "岁  " + "女" + "  " + showerea(mbean.getRegion()));
        }
//        标签
        showDialogLabel(mContext, mbean.getLabel(), mflowView);
//        兴趣爱好
        showDialogLabel(mContext, mbean.getLike(), mIlikeView);

    }


    /**
     * One MarginLayoutParams instance is passed to every label added to this flow view.
     */
    private void showDialogLabel(Context activity, List<String> options, FlowGroupView flowGroupView) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 3;
        lp.bottomMargin = 3;

        // A null list returns here and leaves the flow view visible. An empty list reaches the
        // else branch and hides it.
        if (options == null) {
            return;
        }
        List<String> datas = new ArrayList<>();


//        最多显示5条
        if (options != null && options.size() <= 5) {
            datas.addAll(options);
        }


        if (options != null && options.size() > 5) {
            for (int i = 0; i < 5; i++) {
                datas.add(options.get(i));

            }
        }
        if (datas.size() > 0) {

            for (int i = 0; i < datas.size(); i++) {
                final TextView mLabel = new TextView(activity);
                mLabel.setText(datas.get(i));
                mLabel.setTextColor(ContextCompat.getColor(activity, R.color.white));
                mLabel.setTextSize(12);

                // Each label gets its own background from RunadmUtil.getRandomBackground.
                mLabel.setBackgroundResource(RunadmUtil.getRandomBackground());
                flowGroupView.addView(mLabel, lp);

            }
        } else {
            flowGroupView.setVisibility(View.GONE);
        }
    }


    /**
     * Returns "" when StringUtils.isEmpty reports the id empty, else the id unchanged, so the
     * region is shown as stored.
     */
    private String showerea(String id) {
        return StringUtils.isEmpty(id) ? "" : id;
    }

    private OnMultiClickListener onMultiClickListener = new OnMultiClickListener() {     //处理点击事件
        @Override
        public void onMultiClick(View v) {
            // The chat button passes type 1 and the video button passes type 2. Both use the
            // bean's uid.
            switch (v.getId()) {
                case R.id.back_card_dialog:
                    dismiss();
                    break;
                case R.id.to_chat_si:
                    canVocieVideo(1, mbean.getUid(), 0);
                    break;
                case R.id.to_video:
                    canVocieVideo(2, mbean.getUid(), 0);
                    break;

            }
        }

    };


    /**
     * Sends the uid to RequestApiData.call and acts on the integer in the response's data.
     */
    private void canVocieVideo(final int type, final long recuid, int timelong) {
        //查看你是否可以和对方语音通话或视频
        RequestApiData.call(recuid, 1, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse httpModel) {
                if (httpModel != null) {
                    if (httpModel.getData() == 0) {
                        ToastUtil.showTextToast(mContext, "对方正在通话");
                    } else if (httpModel.getData() == 1) {
                        // Code 1 builds a User from the bean and starts CallingActivity. Its
                        // extras are the user, the type (1 or 2) and recuid.
                        User user = new User();
                        user.setId(mbean.getUid());
                        user.setNickname(mbean.getNickName());
                        user.setIcon(mbean.getIcon());
                        Intent intent = new Intent(mContext, CallingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("otheruser", user);
                        bundle.putInt("type", type);
                        // recuid is narrowed to int here, so a uid above 2147483647 keeps only its
                        // low 32 bits.
                        bundle.putInt("recuid", (int) recuid);

                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if (httpModel.getData() == 2) {
                        showMemberDialog(type, httpModel.getData());
                    } else if (httpModel.getData() == 3) {
                        // Code 3 shows a toast, then the recharge dialog, then MemberDialog as
                        // well, so two dialogs open one after the other.
                        ToastUtil.showTextToast(mContext, "金币不足");
                        DiamoundRechargeDialog dialog = new DiamoundRechargeDialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.show();

                        showMemberDialog(type, httpModel.getData());
                    } else if (httpModel.getData() == 4) {
                        ToastUtil.showTextToast(mContext, "对方正在通话中");
                    } else if (httpModel.getData() == 5) {
                        ToastUtil.showTextToast(mContext, "对方挂断");
                    } else if (httpModel.getData() == 6) {
                        // Any other code, or a null response, does nothing.
                        ToastUtil.showTextToast(mContext, "对方不在线");
                    }

                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Every failure shows the same toast, whatever the reason object holds.
                ToastUtil.showTextToast(mContext, "对方暂时不在线");
            }
        });
    }

    /**
     * Passes the call type and the server's status code on to MemberDialog and removes its title
     * bar before showing it.
     */
    private void showMemberDialog(int type, int status) {
        MemberDialog dialog = new MemberDialog(mContext, type, status);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

}
