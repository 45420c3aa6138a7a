/*
 * Lets the logged-in user view and edit a profile: nickname, sex, age, area, signature, and two
 * sets of like and dislike tags capped at ten each. onCreate binds the views, then getReturn
 * fetches the profile and fills the form, the tag counters and the tag layouts; until that reply
 * arrives user is null and tag taps do nothing. Bottom dialogs built by initAlertDialog and
 * initCityDialog write sex, age and erea into fields, while tag taps and the input dialog go
 * through getNumberBtn to loadView, and long-presses record removals in the delete maps.
 * updateData merges these fields and lists into one save request and, on success, returns the
 * nickname to the caller with result code 4.
 */
package melvirio.com.zrp.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.GetChangePersonDataResponse;
import melvirio.com.zrp.model.response.GetPersonlaDatarResponse;
import melvirio.com.zrp.service.UserService;
import melvirio.com.zrp.ui.MeApplication;
import melvirio.com.zrp.ui.dialog.CenterDialog;
import melvirio.com.zrp.ui.dialog.NickNameDialog;
import melvirio.com.zrp.util.RunadmUtil;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.SysUtil;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.FlowGroupView;
import melvirio.com.zrp.widget.SlideMenu.WheelCityView.ArrayWheelAdapter;
import melvirio.com.zrp.widget.SlideMenu.WheelCityView.OnWheelChangedListener;
import melvirio.com.zrp.widget.SlideMenu.WheelCityView.WheelView;
import melvirio.com.zrp.widget.SlideMenu.WheelView.StrericWheelAdapter;
import melvirio.com.zrp.widget.SlideMenu.WheelView.WheelViewSimpel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalDataActivity extends BaseCityActivity implements View.OnClickListener, OnWheelChangedListener {
    private Context context;
    /**
     * Real age in years, sent on save; the age wheel stores its index plus 17, so it matches the
     * label shown.
     */
    private int age;
    private LinearLayout linerlayoutBack;            //线性布局 放在头部（包含返回按钮，在图片的前面）
    private RelativeLayout linerlayoutRight;
    private TextView buttonSave;
    private TextView textviewTitle;                  //自定义标题控件
    private TextView textViewSex;                    //性别文本框
    private TextView textViewAge;                    //年龄文本框
    private TextView textViewName;                   //昵称文本框
    private EditText editTextName;
    private TextView textViewArea;                   //地区文本框
    private TextView textViewLike1;                  //喜欢标签标签文本1
    private TextView textViewLike2;
    private TextView textViewLike3;
    private TextView textViewLike4;
    private TextView textViewLike5;
    private TextView textViewLike6;
    private TextView textViewLike7;
    private TextView textViewDislike1;
    private TextView textViewDislike2;
    private TextView textViewDislike3;
    private TextView textViewDislike4;
    private TextView textViewDislike5;
    private TextView textViewDislike6;
    private TextView textViewDislike7;
    private String[] AgeData = new String[84];           //上拉式对话框选择年龄
    private String[] sexData = new String[2];            //上拉式对话框选择性别
    private LinearLayout linearLayoutAge;            //年龄布局 用于监听点击事件
    private LinearLayout linearLayoutName;           //昵称布局 用于监听点击事件
    private LinearLayout linearLayoutSex;            //性别布局 用于监听点击事件
    private LinearLayout linearLayoutWhere;          //地区布局 用于监听点击事件
    private TextView buttonLike;
    private TextView buttonDislike;
    private FlowGroupView flowGroupView;             //爱好流式布局
    private FlowGroupView flowGroupView2;            //不喜欢流式布局
    private EditText mEdittextContent;               //个性签名多行文字输入框
    private Dialog mDialog;
    private String signContent;                      //个性签名
    private String nickName;                         //昵称内容
    /**
     * Counter of like tags added since load, starting at -1 so the first add makes it 0;
     * getNumberBtn compares it with overSize and a long-press lowers it.
     */
    private int number = -1;                           //计算标签个数
    private int txSize = 0;                           //当前已有标签的个数
    /**
     * Room left when the profile loaded: 10 minus the loaded like tags, raised by one on each
     * long-press removal.
     */
    private int overSize;                            //剩下可输入标签的个数
    private int BeginSize;                          //初始喜欢标签的个数
    /**
     * The dislike counters mirror the like counters above, with the same start values and the same
     * rules.
     */
    private int numberDisLike = -1;                        //计算标签个数
    private int txSizeDisLike = 0;                        //当前已经有标签的个数
    private int overSizeDisLike;                     //剩下可输入的标签个数
    private int BeginSizeDisLike;                   //初始不喜欢标签的个数
    private User user;
    private List<String> disLikeList = new ArrayList<>();      //不喜欢标签
    /**
     * Tags to save: the loaded ones plus each one added since; long-press removals are not taken
     * out of these lists but filtered in updateData through the delete maps.
     */
    private List<String> likeList = new ArrayList<>();         //喜欢标签
    private String content;
    private WheelViewSimpel wheelView;
    private String edt;
    /**
     * Shared by the picker dialog and the city dialog; the buttons of either read this field, so
     * they act on the dialog created last.
     */
    private AlertDialog alertDialog;
    /**
     * Working copies that updateData fills from likeList and disLikeList and then filters before
     * sending.
     */
    private List<String> mlistLike = new ArrayList<>();
    private List<String> mlistDlslikeLike = new ArrayList<>();
    /**
     * 0 or 1 from the sex wheel, or 2 when the loaded profile has no sex set.
     */
    private int sex;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private WheelView mViewProvince;
    private CenterDialog centerDialog;
    private String edt2;
    /**
     * Area string sent on save, names joined by commas, such as "province,city,district".
     */
    private String erea;
    /**
     * Text of each tag removed by long-press, keyed by itself; updateData drops any tag whose text
     * is present, like tags in this map and dislike tags in the next.
     */
    Map<String, String> deleteTagMap = new HashMap<>();
    Map<String, String> deleteDlikeTagMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        context = PersonalDataActivity.this;
        // Views are bound first because initData sets a listener on the signature box and the
        // profile reply writes into these views.
        initView();
        initData();
        // Loads the profile asynchronously; the form fields and tag counters keep their defaults
        // until the reply.
        getReturn();
    }

    /**
     * Builds and sends the save request from the current fields. A blank nickname stops here with
     * a toast and no request; a blank signature is sent as an empty string.
     */
    private void updateData() {
        signContent = mEdittextContent.getText().toString();
        if (StringUtils.isEmpty(signContent)) {
            signContent = "";
        }
        nickName = editTextName.getText().toString();
        if (StringUtils.isEmpty(nickName)) {
            ToastUtil.showTextToast(context, "昵称不能为空");
            return;
        }
        // The lists to send start as copies of the kept lists, then each is replaced by the result
        // of SysUtil.removeDuplicate.
        mlistLike.addAll(likeList);
        mlistDlslikeLike.addAll(disLikeList);
        if (mlistDlslikeLike.size() > 0) {
            if (mlistDlslikeLike != null) {
                mlistDlslikeLike = SysUtil.removeDuplicate(mlistDlslikeLike);
            }
        }
        if (mlistLike.size() > 0) {
            if (mlistLike != null) {
                mlistLike = SysUtil.removeDuplicate(mlistLike);
            }
        }
        // Drops each tag whose text was long-pressed away. After a removal the index steps back
        // because the next element has moved into slot i: with [a, b, c] and a removed, b sits at
        // index 0 and would be skipped otherwise. Matching is by text, so every tag with that text
        // goes, including one added again after the removal.
        for (int i = 0; i < mlistLike.size(); i++) {
            String s1 = mlistLike.get(i);
            if (deleteTagMap.get(s1) != null && deleteTagMap.get(s1).toString().length() > 0) {
                mlistLike.remove(i);
                i--;
            }
        }
        for (int j = 0; j < mlistDlslikeLike.size(); j++) {
            String s2 = mlistDlslikeLike.get(j);
            if (deleteDlikeTagMap.get(s2) != null && deleteDlikeTagMap.get(s2).toString().length() > 0) {
                mlistDlslikeLike.remove(j);
                j--;
            }
        }
        // age, sex and erea hold the loaded profile's values unless a dialog changed them since.
        RequestApiData.getWuWuChangeData(age, sex, erea, nickName, signContent, mlistDlslikeLike, mlistLike, new DisposeDataListener<GetChangePersonDataResponse>() {
            @Override
            public void onSuccess(GetChangePersonDataResponse responseObj) {
                ToastUtil.showTextToast(context, "" + responseObj.data);
                // Only resCode 1 with data 1 counts as success. The login user is reloaded, and
                // the nickname goes back to the caller under "data" with result code 4 before the
                // screen closes.
                if (responseObj.resCode == 1 && responseObj.data == 1) {
                    ToastUtil.showTextToast(context, "修改个人资料成功");
                    MeApplication.getApplication().initLoginUser();
                    Intent intent = new Intent();
                    intent.putExtra("data", nickName);
                    setResult(4, intent);
                    finish();
                } else {
                    ToastUtil.showTextToast(context, "修改个人资料失败");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                ToastUtil.showTextToast(context, "修改个人资料失败");
            }
        });
    }

    /**
     * Fetches the logged-in user's profile and fills the form, the fields and the tag state from
     * it.
     */
    private void getReturn() {
        RequestApiData.getPersonAllData(UserService.getLoginUserId(), new DisposeDataListener<GetPersonlaDatarResponse>() {
            @Override
            public void onSuccess(GetPersonlaDatarResponse responseObj) {
                user = responseObj.getData();
                // A null user leaves the form empty and tag taps inactive, since addLikeView and
                // addDlislikeView check user first.
                if (user != null) {
                    editTextName.setText(user.getNickName());
                    nickName = user.getNickName();
                    textViewAge.setText("" + user.getAge());
                    age = user.getAge();
                    textViewArea.setText(user.getWherefrom());
                    erea = user.getWherefrom();
                    // Only 0 and 1 put a label in the sex box; 2 leaves the box as laid out.
                    if (user.getSex() == 0) {
                        textViewSex.setText("男");
                        sex = 0;
                    }
                    if (user.getSex() == 1) {
                        textViewSex.setText("女");
                        sex = 1;
                    }
                    if (user.getSex() == 2) {
                        // Unset stays unset on save unless a sex is picked.
                        sex = 2;
                        // The sex row gets a listener only here, because initView registers none
                        // for it, so a sex can be picked only when the loaded profile has none.
                        linearLayoutSex.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initAlertDialog(sexData, 0);
                                sex = 2;
                            }
                        });
                    }
                    // The box shows the profile's desc while signContent takes the sign data; on
                    // save signContent is read back from the box, so the box's text is what gets
                    // sent.
                    mEdittextContent.setText(user.getDesc());
                    signContent = user.getSignData();
                    if (signContent == null) {
                        signContent = "";
                    }

                    // Room left is 10 minus the loaded count, so 3 loaded tags leave 7. Both
                    // branches give 10 when none are loaded; only the else branch draws tags.
                    BeginSize = user.getLikeLabel().size();                       //计算标签个数
                    // likeList is copied before loadView, which reverses the passed list in place,
                    // so likeList keeps the server order while the drawn tags and
                    // user.getLikeLabel() are reversed.
                    likeList.addAll(user.getLikeLabel());
                    if (BeginSize == 0 && user.getLikeLabel().size() == 0) {
                        overSize = 10;
                    } else {
                        overSize = 10 - BeginSize;
                        loadView(1, context, flowGroupView, user.getLikeLabel());
                    }
                    BeginSizeDisLike = user.getDisliektype().size();                   //计算标签个数
                    disLikeList.addAll(user.getDisliektype());
                    if (BeginSizeDisLike == 0 && user.getDisliektype().size() == 0) {
                        overSizeDisLike = 10;
                    } else {
                        overSizeDisLike = 10 - BeginSizeDisLike;
                        loadView(2, context, flowGroupView2, user.getDisliektype());
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Without the profile the form cannot be edited, and a save would overwrite it.
                ToastUtil.showTextToast(context, "获取个人资料失败，稍后重试");
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The save text and the right layout both lead to updateData through onClick.
        buttonSave = (TextView) findViewById(R.id.image_right_lv);
        buttonSave.setOnClickListener(this);
        linearLayoutName = (LinearLayout) findViewById(R.id.name_layout);
        linearLayoutName.setOnClickListener(this);
        linearLayoutSex = (LinearLayout) findViewById(R.id.on_sex_layout);
        linearLayoutAge = (LinearLayout) findViewById(R.id.age_layout);
        linearLayoutAge.setOnClickListener(this);
        linearLayoutWhere = (LinearLayout) findViewById(R.id.where_layout);
        linearLayoutWhere.setOnClickListener(this);
        buttonDislike = (TextView) findViewById(R.id.sure_btn_2);
        buttonDislike.setOnClickListener(this);
        mEdittextContent = (EditText) findViewById(R.id.sign_text_view);
        buttonLike = (TextView) findViewById(R.id.sure_btn);
        buttonLike.setOnClickListener(this);
        flowGroupView = (FlowGroupView) findViewById(R.id.flowlayout_lv1);
        flowGroupView2 = (FlowGroupView) findViewById(R.id.flowlayout_lv2);

        textviewTitle = (TextView) findViewById(R.id.title_lv);            //标题
        textviewTitle.setText("个人资料");

        linerlayoutBack = (LinearLayout) findViewById(R.id.back_layout_lv);
        linerlayoutBack.setOnClickListener(this);
        linerlayoutRight = (RelativeLayout) findViewById(R.id.right_layout);
        linerlayoutRight.setVisibility(View.VISIBLE);
        linerlayoutRight.setOnClickListener(this);
        textViewSex = (TextView) findViewById(R.id.sex_choose);
        textViewAge = (TextView) findViewById(R.id.age_textview);
        editTextName = (EditText) findViewById(R.id.textView_name_2);
        textViewArea = (TextView) findViewById(R.id.area_textview);
        // Preset tags; onClick maps each of the seven like and seven dislike presets to a fixed
        // text.
        textViewLike1 = (TextView) findViewById(R.id.text_view_like_1);
        textViewLike1.setOnClickListener(this);
        textViewLike2 = (TextView) findViewById(R.id.text_view_like_2);
        textViewLike2.setOnClickListener(this);
        textViewLike3 = (TextView) findViewById(R.id.text_view_like_3);
        textViewLike3.setOnClickListener(this);
        textViewLike4 = (TextView) findViewById(R.id.text_view_like_4);
        textViewLike4.setOnClickListener(this);
        textViewLike5 = (TextView) findViewById(R.id.text_view_like_5);
        textViewLike5.setOnClickListener(this);
        textViewLike6 = (TextView) findViewById(R.id.text_view_like_6);
        textViewLike6.setOnClickListener(this);
        textViewLike7 = (TextView) findViewById(R.id.text_view_like_7);
        textViewLike7.setOnClickListener(this);
        textViewDislike1 = (TextView) findViewById(R.id.text_view_Dislike_1);
        textViewDislike1.setOnClickListener(this);
        textViewDislike2 = (TextView) findViewById(R.id.text_view_Dislike_2);
        textViewDislike2.setOnClickListener(this);
        textViewDislike3 = (TextView) findViewById(R.id.text_view_Dislike_3);
        textViewDislike3.setOnClickListener(this);
        textViewDislike4 = (TextView) findViewById(R.id.text_view_Dislike_4);
        textViewDislike4.setOnClickListener(this);
        textViewDislike5 = (TextView) findViewById(R.id.text_view_Dislike_5);
        textViewDislike5.setOnClickListener(this);
        textViewDislike6 = (TextView) findViewById(R.id.text_view_Dislike_6);
        textViewDislike6.setOnClickListener(this);
        textViewDislike7 = (TextView) findViewById(R.id.text_view_Dislike_7);
        textViewDislike7.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // i from 0 to 83 gives "17" through "100".
        for (int i = 0; i < 84; i++) {
            AgeData[i] = String.valueOf(i + 17);
        }
        sexData[0] = "男";
        sexData[1] = "女";
        // The hint is cleared while the box has focus and set back when it loses it.
        mEdittextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (mEdittextContent.hasFocus()) {
                    mEdittextContent.setHint(null);
                } else {
                    mEdittextContent.setHint("输入属于你的个性签名");
                }

            }
        });

    }

    /**
     * 把标签加入流式布局，长按可移除
     * flag 1表示喜欢标签 2表示不喜欢标签
     */
    private void loadView(int flag, final Context context, final FlowGroupView mFlowLayout, final List<String> mTitles) {
        // Each tag gets 10 px side margins and 5 px top and bottom margins in the flow layout.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(15);

        // Reverses mTitles in place, so the caller's list changes too; the positions used below
        // refer to the reversed order.
        Collections.reverse(mTitles);
        if (mTitles.size() > 0) {
            for (int i = 0; i < mTitles.size(); i++) {
                TextView tv = new TextView(context);
                tv.setText(mTitles.get(i));
                // The tag records the position, and currentI captures it for the long-press
                // handler.
                tv.setTag(i);

                final int currentI = i;
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long-press records the tag's text in the matching delete map, removes
                        // its view and gives back one slot: overSize 7, txSize 3 and number 2
                        // become 8, 2 and 1.
                        if (flag == 1) {
                            deleteTagMap.put(mTitles.get(currentI), mTitles.get(currentI));
                        } else {
                            deleteDlikeTagMap.put(mTitles.get(currentI), mTitles.get(currentI));
                        }
                        mFlowLayout.removeView(view);
                        if (flag == 1) {
                            overSize = overSize + 1;
                            txSize = txSize - 1;
                            number = number - 1;
                        }
                        if (flag == 2) {
                            overSizeDisLike = overSizeDisLike + 1;
                            txSizeDisLike = txSizeDisLike - 1;
                            numberDisLike = numberDisLike - 1;
                        }
                        ToastUtil.showTextToast(context, "移除成功");
                        return true;
                    }
                });
                tv.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv.setBackgroundResource(R.drawable.textview_bg);
                // The cast works only if textview_bg inflates to a GradientDrawable; each tag then
                // gets a color string from RunadmUtil.getRandomColor, which Color.parseColor must
                // accept.
                GradientDrawable drawable1 = (GradientDrawable) tv.getBackground();
                String color = RunadmUtil.getRandomColor();
                drawable1.setColor(Color.parseColor(color));
                mFlowLayout.addView(tv, lp);
            }
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Clicks from every view registered with this listener are dispatched by id.
        switch (view.getId()) {
            case R.id.back_layout_lv:
                finish();
                break;
            case R.id.right_layout:
            case R.id.image_right_lv:
                updateData();
                break;
            case R.id.name_layout:
                break;
            case R.id.on_sex_layout:
                initAlertDialog(sexData, 0);
                break;
            case R.id.age_layout:
                initAlertDialog(AgeData, 1);
                break;
            case R.id.where_layout:
                initCityDialog();
                break;
            case R.id.sure_btn:
                showDialogView(1);
                break;
            case R.id.sure_btn_2:
                showDialogView(2);
                break;
            // Each preset id adds its fixed text as a like or dislike tag through the same path as
            // typed tags.
            case R.id.text_view_like_1:
                addLikeView("叫我逗比");
                break;
            case R.id.text_view_like_2:
                addLikeView("梦想家");
                break;
            case R.id.text_view_like_3:
                addLikeView("双重人格");
                break;
            case R.id.text_view_like_4:
                addLikeView("文艺");
                break;
            case R.id.text_view_like_5:
                addLikeView("萌萌哒");
                break;
            case R.id.text_view_like_6:
                addLikeView("女汉子");
                break;
            case R.id.text_view_like_7:
                addLikeView("强迫症");
                break;
            case R.id.text_view_Dislike_1:
                addDlislikeView("摩羯座");
                break;
            case R.id.text_view_Dislike_2:
                addDlislikeView("七龙珠");
                break;
            case R.id.text_view_Dislike_3:
                addDlislikeView("林俊杰");
                break;
            case R.id.text_view_Dislike_4:
                addDlislikeView("湖北菜");
                break;
            case R.id.text_view_Dislike_5:
                addDlislikeView("爬山");
                break;
            case R.id.text_view_Dislike_6:
                addDlislikeView("郭敬明");
                break;
            case R.id.text_view_Dislike_7:
                addDlislikeView("韩式烤肉");
                break;
        }
    }

    /**
     * 添加喜欢标签
     */
    private void addLikeView(String content) {
        // Acts only once the profile has loaded; the list passed on is replaced inside
        // getNumberBtn.
        if (user != null) {
            if (user.getLikeLabel() != null) {
                getNumberBtn(1, content, context, flowGroupView, user.getLikeLabel());
            }
        }
    }

    /**
     * 添加不喜欢标签
     */
    private void addDlislikeView(String content) {
        if (user != null) {
            if (user.getLikeLabel() != null) {
                getNumberBtn(2, content, context, flowGroupView2, user.getDisliektype());
            }
        }
    }

    /**
     * 点击添加标签
     */
    private void getNumberBtn(int flag, String content, final Context context, FlowGroupView flowGroupView, List<String> list) {
        // A new one-element list holds the new tag so that loadView draws only it. The user's own
        // label lists stay as drawn at load, because the long-press of those tags reads them.
        list = new ArrayList<>();
        // Flag 1 handles like tags and flag 2 dislike tags, each with its own counters.
        list.add(content);
        if (flag == 1) {
            // txSize is forced to 10 when the limit is hit, so later taps return here without
            // changing number.
            if (txSize == 10) {
                return;
            }
            number++;
            txSize++;
            // With 3 tags loaded, overSize is 7 and number starts at -1: adds take number from 0
            // through 6 and draw seven tags, ten in all; the eighth makes number 7, equal to
            // overSize, so it is refused.
            if (number > overSize || number == overSize) {
                ToastUtil.showTextToast(context, "最多输入十个喜欢的标签");
                txSize = 10;
                return;
            }
            if (number < overSize) {
                // The view is drawn and the text joins likeList together, and both happen only
                // below the limit.
                loadView(flag, context, flowGroupView, list);
                likeList.add(content);
            }
        }
        // Same rules as the like branch, written with else-if instead of an early return.
        if (flag == 2) {
            if (txSizeDisLike == 10) {
                return;
            }
            numberDisLike++;
            txSizeDisLike++;
            if (numberDisLike > overSizeDisLike || numberDisLike == overSizeDisLike) {
                ToastUtil.showTextToast(context, "最多输入十个喜欢的标签");
                txSizeDisLike = 10;
            } else if (numberDisLike < overSizeDisLike) {
                loadView(flag, context, flowGroupView, list);
                disLikeList.add(content);
            }
        }
    }

    /**
     * 上拉式对话框
     */
    private void initCityDialog() {
        // Builds the province, city and district wheels and shows them in a bottom dialog; each
        // wheel reports its changes to onChanged.
        View outerView = LayoutInflater.from(context).inflate(
                R.layout.pop_bottom_city, null);
        mViewProvince = (WheelView) outerView.findViewById(R.id.id_province);
        mViewCity = (WheelView) outerView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) outerView.findViewById(R.id.id_district);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(this, mProvinceDatas));

        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already calls updateAreas; this second call sets the district wheel again
        // from the same city.
        updateCities();
        updateAreas();
        outerView.findViewById(R.id.btn_Cancel_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((alertDialog != null) && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        outerView.findViewById(R.id.btn_sure_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((alertDialog != null) && alertDialog.isShowing()) {
                    // When the province and city names are equal the province is left out:
                    // province "X", city "X", district "Y" shows "X Y" and stores "X,Y". Otherwise
                    // all three names are shown with spaces and stored with commas.
                    if (mCurrentProviceName.equals(mCurrentCityName)) {
                        textViewArea.setText(mCurrentCityName + " " + mCurrentDistrictName);
                        erea = mCurrentCityName + "," + mCurrentDistrictName;
                    } else {
                        erea = mCurrentProviceName + "," + mCurrentCityName + "," + mCurrentDistrictName;
                        textViewArea.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                    }
                    alertDialog.dismiss();
                }
            }
        });
        // The dialog is created and shown before its content is set, because AlertDialog installs
        // its own layout when first shown and would replace content set earlier.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数
        // Full screen width, height wrapped to the content and bottom gravity, so the dialog sits
        // along the bottom edge; the height taken from the display is overwritten right after.
        p.width = d.getWidth() ;
        p.height = d.getHeight();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;

        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setAttributes(p);
        dialogWindow.setContentView(outerView);
        alertDialog.getWindow().setContentView(outerView);
    }

    /**
     * Updates the city wheel
     */
    private void updateCities() {
        // Sets the city wheel from the province wheel's position. A province missing from the map
        // gets one blank city; the city wheel returns to its first item and the districts follow.
        try {
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            if (cities == null) {
                cities = new String[]{""};
            }
            ArrayWheelAdapter<String> mViewCityAdapter = new ArrayWheelAdapter<>(this, cities);
            mViewCity.setViewAdapter(mViewCityAdapter);
            mViewCity.setCurrentItem(0);
            updateAreas();
        } catch (Exception e) {
            Log.e("moran" + "-updateCities", e.getMessage());
        }
    }

    /**
     * Updates the area wheel
     */
    private void updateAreas() {
        try {
            int pCurrent = mViewCity.getCurrentItem();
            // Reads the city list from the map again rather than from the adapter, so a province
            // with no entry throws here, the catch logs it, and mCurrentCityName keeps its
            // previous value.
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
            String[] areas = mDistrictDatasMap.get(mCurrentCityName);

            if (areas == null) {
                areas = new String[]{""};
            }
            mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(this, areas));
            mViewDistrict.setCurrentItem(0);
        } catch (Exception e) {
            Log.e("moran" + "-updateAreas", e.getMessage());
        }
    }

    /**
     * Updates the current district name and zip code
     */
    private void updateZipCode() {
        try {
            // The confirm button in initCityDialog reads the district name set here from the
            // district wheel's position.
            int pCurrent = mViewDistrict.getCurrentItem();
            mCurrentDistrictName = (mDistrictDatasMap.get(mCurrentCityName))[pCurrent];
            mCurrentZipCode = (mZipcodeDatasMap.get(mCurrentDistrictName));
        } catch (Exception e) {
            Log.e("moran" + "-updateZipCode", e.getMessage());
        }
    }

    /**
     * 上拉式对话框
     * type   0表示性别 1表示年龄
     */
    private void initAlertDialog(final String[] list, int type) {
        // Shows one wheel over the given strings in a bottom dialog; type picks which field
        // Confirm writes.
        View outerView = LayoutInflater.from(context).inflate(
                R.layout.pop_menu, null);
        wheelView = (WheelViewSimpel) outerView.findViewById(R.id.sex_Wheel_lv);
        wheelView.setAdapter(new StrericWheelAdapter(list));
        // Starts on index 1 and wraps around; for ages index 1 is "18", for sex it is "女".
        wheelView.setCurrentItem(1);
        wheelView.setCyclic(true);
        wheelView.setInterpolator(new AnticipateOvershootInterpolator());
        outerView.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((alertDialog != null) && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        outerView.findViewById(R.id.btn_Confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((alertDialog != null) && alertDialog.isShowing()) {
                    // The wheel index is the sex: 0 "男", 1 "女".
                    if (type == 0) {
                        textViewSex.setText("" + list[wheelView.getCurrentItem()]);
                        sex = wheelView.getCurrentItem();
                    }
                    if (type == 1) {
                        // Age is the index plus 17, so index 8 gives 25, matching AgeData[8].
                        textViewAge.setText("" + list[wheelView.getCurrentItem()]);
                        age = wheelView.getCurrentItem() + 17;
                    }
                    alertDialog.dismiss();
                }
            }

        });
        // Shown before the content is set for the same reason as in initCityDialog, with the same
        // window width, height and gravity.
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数
        p.width = d.getWidth() ;
        p.height = d.getHeight();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;

        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setAttributes(p);
        dialogWindow.setContentView(outerView);
        alertDialog.getWindow().setContentView(outerView);
    }

    /**
     * 输入新标签的对话框
     * tab 1表示喜欢标签，其他表示不喜欢标签
     */
    private void showDialogView(final int tab) {
        // The dialog's edittext field is read only when Confirm is pressed.
        final NickNameDialog nickNameDialog = new NickNameDialog(this, "输入新标签", "确定", "取消");
        nickNameDialog.show();
        nickNameDialog.setClicklistener(new NickNameDialog.NickNameClickListenerInterface() {
            @Override
            public void doConfirm() {
                // An empty or null text is refused here. Otherwise the text goes to the like or the
                // dislike list, chosen by tab.
                if (StringUtils.isEmpty(nickNameDialog.edittext)) {
                    ToastUtil.showTextToast(context, "输入内容不能为空");
                } else {
                    if (tab == 1) {
                        addLikeView(nickNameDialog.edittext);
                    } else {
                        addDlislikeView(nickNameDialog.edittext);
                    }
                    nickNameDialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
                nickNameDialog.dismiss();
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            updateZipCode();
        }
    }
}
