/*
 * Lets the user rate another user with one to five stars and a written comment. The other user's
 * id arrives in the intent and is used to load their nickname and avatar for the header. Tapping a
 * star redraws the row and records the score. The confirm button sends the trimmed text with that
 * score, and the screen closes once the server answers or the request fails.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class JudegActivity extends BaseActivity implements View.OnClickListener
    {
        private Context mContext;
        private ImageView star_1, star_2, star_3, star_4, star_5, back_dissmiss;
        private EditText edt_context;
        private Button btn_sure;
        /**
         * Stars in left-to-right order. setBg relies on this order, because it fills the first
         * index entries.
         */
        private List<ImageView> mlist = new ArrayList<ImageView>();
        private CircleImageView circleImageView;
        private TextView text_nickname;

        private String content;
        private int otherId;
        /**
         * Score sent with the comment; it stays 5 unless a star is tapped.
         */
        private int showStar = 5;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_judeg_layout);
            initView();
            initData();
        }

        protected void initView()
        {
            mContext = this;
            star_1 = (ImageView) findViewById(R.id.first_star_lv);
            star_1.setOnClickListener(this);
            star_2 = (ImageView) findViewById(R.id.sec_star_lv);
            star_2.setOnClickListener(this);
            star_3 = (ImageView) findViewById(R.id.third_star_lv);
            star_3.setOnClickListener(this);
            star_4 = (ImageView) findViewById(R.id.four_star_lv);
            star_4.setOnClickListener(this);
            star_5 = (ImageView) findViewById(R.id.five_star_lv);
            star_5.setOnClickListener(this);
            edt_context = (EditText) findViewById(R.id.edt_context);
            back_dissmiss = (ImageView) findViewById(R.id.back_dissmiss);
            back_dissmiss.setOnClickListener(this);

            btn_sure = (Button) findViewById(R.id.btn_sure);
            btn_sure.setOnClickListener(this);

            circleImageView = (CircleImageView) findViewById(R.id.other_pic);
            text_nickname = (TextView) findViewById(R.id.text_nickname);

            mlist.add(star_1);
            mlist.add(star_2);
            mlist.add(star_3);
            mlist.add(star_4);
            mlist.add(star_5);
        }

        protected void initData()
        {
            // -1 is used when no otherId extra is given, and it is still passed to the user
            // request.
            otherId = getIntent().getIntExtra("otherId", -1);
            getRemoteUser(otherId);
        }

        private void getRemoteUser(int mothedId)
        {
            RequestApiData.getUser(mothedId, new DisposeDataListener<GetUserResponse>()
            {
                @Override
                public void onSuccess(GetUserResponse o)
                {
                    // The header changes only when both the response and its data are present, and
                    // the avatar loads only for a non-empty icon. A failure or empty result leaves
                    // the layout's default views.
                    if (o != null)
                    {
                        if (o.getData() != null)
                        {
                            text_nickname.setText(o.getData().getNickname());
                            if (!StringUtils.isEmpty(o.getData().getIcon()))
                            {
                                GlideUtils.loadImageView(mContext, o.getData().getIcon(), circleImageView);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Object reasonObj)
                {

                }
            });
        }


        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.first_star_lv://1星
                    setBg(1);
                    break;
                case R.id.sec_star_lv://2星
                    setBg(2);
                    break;
                case R.id.third_star_lv://3星
                    setBg(3);
                    break;
                case R.id.four_star_lv://4星
                    setBg(4);
                    break;
                case R.id.five_star_lv://五星
                    setBg(5);
                    break;

                case R.id.back_dissmiss://返回箭头
                    finish();
                    break;

                case R.id.btn_sure://确定评论
                    // Trimmed, so text made only of spaces counts as empty and shows the toast
                    // instead of being sent.
                    content = edt_context.getText().toString().trim();
                    if (!StringUtils.isEmpty(content))
                    {
                        // 0 is passed as the request type, and the score is whatever setBg last
                        // stored.
                        sendPinlun(0, content, showStar);//评论网络
                    }
                    else
                    {
                        ToastUtil.showTextToast(mContext, "输入内容不能为空");
                    }
                    break;


                default:
                    break;
            }
        }

        /**
         * Resets all five stars to gray, then paints the first index stars yellow and stores index
         * as the score. Example: setBg(3) leaves stars 1 to 3 yellow and stars 4 and 5 gray, with
         * showStar set to 3.
         */
        private void setBg(int index)
        {
            showStar = index;
            for (int i = 0; i < mlist.size(); i++)
            {
                mlist.get(i).setBackgroundResource(R.drawable.star_gray_small);
            }
            for (int i = 0; i < index; i++)
            {
                mlist.get(i).setBackgroundResource(R.drawable.star_yellow_big);
            }
        }

        private void sendPinlun(int type, String comment, int score)
        {
            RequestApiData.sendReply(type, comment, score, new DisposeDataListener<IntegerResponse>()
            {
                @Override
                public void onSuccess(IntegerResponse o)
                {
                    // A data value of 1 adds the success toast, while any other value closes the
                    // screen without one. A failed request shows the busy toast before closing, so
                    // every outcome ends the activity.
                    if (o.getData() == 1)
                    {
                        ToastUtil.showTextToast(mContext, "评论成功");
                        finish();
                    }
                    else
                    {
                        finish();
                    }
                }

                @Override
                public void onFailure(Object reasonObj)
                {
                    ToastUtil.showTextToast(mContext, "服务器繁忙");
                    finish();
                }
            });
        }

    }
