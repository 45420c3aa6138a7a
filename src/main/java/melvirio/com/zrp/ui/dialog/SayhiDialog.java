/*
 * Lets the user greet one person by uid. The dialog shows their avatar and nickname, three preset
 * greeting buttons whose text comes from the server, and a button that sends an info card. If only
 * a uid was given, initData fetches the profile with RequestApiData.getUser before filling the
 * header. If a PeopleMountainBean was given, its data is used at once. Each greeting or card tap
 * starts its request and dismisses the dialog straight away, and the "sent" toast appears only if
 * the request later succeeds.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.response.GetUserResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.model.response.StringListResponse;
import melvirio.com.zrp.util.GlideUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SayhiDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    ImageView close_iv;

    CircleImageView headicon_iv;
    TextView nickname_tv;
    Button a1_btn;
    Button a2_btn;
    Button a3_btn;
    Button desc_btn;

    /**
     * Null when built from a uid alone, until getUser succeeds.
     */
    PeopleMountainBean peopleMountainBean;

    /**
     * The only recipient id used by sayHi and sendInfoCard, whichever constructor ran.
     */
    long uid;

    public SayhiDialog(Context context, long uid) {
        super(context, R.style.dialog_month);
        this.mContext = context;
        this.uid = uid;
    }

    public SayhiDialog(Context context, PeopleMountainBean peopleMountainBean) {
        super(context, R.style.dialog_month);
        this.mContext = context;
        this.peopleMountainBean = peopleMountainBean;
        // Calls getUid on the bean, so this constructor needs a non-null bean.
        this.uid = peopleMountainBean.getUid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sayhi, null);
        setContentView(view);

        headicon_iv = (CircleImageView) view.findViewById(R.id.headicon_iv);
        nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);

        close_iv = (ImageView) view.findViewById(R.id.close_iv);

        a1_btn = (Button) view.findViewById(R.id.a1_btn);
        a1_btn.setOnClickListener(this);
        a2_btn = (Button) view.findViewById(R.id.a2_btn);
        a2_btn.setOnClickListener(this);
        a3_btn = (Button) view.findViewById(R.id.a3_btn);
        a3_btn.setOnClickListener(this);
        desc_btn = (Button) view.findViewById(R.id.desc_btn);
        desc_btn.setOnClickListener(this);

        close_iv.setOnClickListener(this);

        // Runs last because its callbacks write into the views found above.
        initData();
    }

    private void initData() {
        // The bean's presence decides whether the profile is fetched or shown directly.
        if (peopleMountainBean == null) {
            RequestApiData.getUser(uid, new DisposeDataListener<GetUserResponse>() {
                @Override
                public void onSuccess(GetUserResponse getUserResponse) {
                    // Builds a new bean with only icon, nickname and id set from the response.
                    peopleMountainBean = new PeopleMountainBean();
                    peopleMountainBean.setIcon(getUserResponse.getData().getIcon());
                    peopleMountainBean.setNickName(getUserResponse.getData().getNickName());
                    peopleMountainBean.setUid(getUserResponse.getData().getId());
                    setViewData(peopleMountainBean);
                }

                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        } else {
            setViewData(peopleMountainBean);
        }
        // The greeting texts are requested in both branches. The callback reads entries 0 to 2, so
        // the server list needs at least three items.
        RequestApiData.getCallContent(2, new DisposeDataListener<StringListResponse>() {
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                a1_btn.setText(stringListResponse.getData().get(0));
                a2_btn.setText(stringListResponse.getData().get(1));
                a3_btn.setText(stringListResponse.getData().get(2));
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Fills only the nickname and avatar. Other bean fields are not shown.
     */
    private void setViewData(PeopleMountainBean bean) {
        nickname_tv.setText(bean.getNickName());
        GlideUtils.loadImageView(mContext, bean.getIcon(), headicon_iv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.a1_btn:
                // Sends the button's current text, which is still the layout's text if
                // getCallContent has not yet returned.
                sayHi(((Button) view).getText().toString());
                dismiss();
                break;
            case R.id.a2_btn:
                sayHi(((Button) view).getText().toString());
                dismiss();
                break;
            case R.id.a3_btn:
                sayHi(((Button) view).getText().toString());
                dismiss();
                break;
            case R.id.desc_btn:
                //发送名片
                RequestApiData.sendInfoCard(uid, new DisposeDataListener<IntegerResponse>() {
                    @Override
                    public void onSuccess(IntegerResponse integerResponse) {
                        ToastUtil.showTextToast(mContext, "已发送");
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
                dismiss();
                break;
        }
    }

    /**
     * Wraps the single uid in a list because RequestApiData.sayHi takes a list of recipients.
     */
    private void sayHi(String content) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        RequestApiData.sayHi(uids, content, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse integerResponse) {
                ToastUtil.showTextToast(mContext, "已发送");
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
}
