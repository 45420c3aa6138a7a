/*
 * A dialog that cannot be cancelled and greets a group of server-recommended users in one step.
 * initData loads the recommended users into a grid and the first greeting text into a label.
 * Tapping ref_ll reloads both, and sayhi_btn sends contentStr to every user now in the list.
 * recommendUsers is the same list the SayHiRecommendAdapter reads, so the callback changes it in
 * place and then calls notifyDataSetChanged. Only close_iv or a successful send closes the dialog.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.PeopleMountainBean;
import melvirio.com.zrp.model.User;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.model.response.SayHiRecommendResponse;
import melvirio.com.zrp.model.response.StringListResponse;
import melvirio.com.zrp.ui.adapter.SayHiRecommendAdapter;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class SayhiRecommendDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    ImageView close_iv;
    LinearLayout ref_ll;

    GridView recommend_gv;
    Button sayhi_btn;

    SayHiRecommendAdapter sayHiRecommendAdapter;

    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned.
     */
    List<User> recommendUsers = new ArrayList<>();

    TextView call_content_tv;

    /**
     * Starts as "", so a send before the greeting text arrives sends an empty string.
     */
    String contentStr = "";

    public SayhiRecommendDialog(Context context) {
        super(context, R.style.dialog_month);
        this.mContext = context;
        // Back key and outside touches do not close the dialog, leaving close_iv and a successful
        // send as the only exits.
        setCancelable(false);

    }

    public SayhiRecommendDialog(Context context, PeopleMountainBean peopleMountainBean) {
        super(context, R.style.dialog_month);
        this.mContext = context;

        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loginsayhello, null);
        setContentView(view);

        recommend_gv = (GridView) view.findViewById(R.id.recommend_gv);
        sayhi_btn = (Button) view.findViewById(R.id.sayhi_btn);
        sayhi_btn.setOnClickListener(this);
        close_iv = (ImageView) view.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);
        ref_ll = (LinearLayout) view.findViewById(R.id.ref_ll);
        ref_ll.setOnClickListener(this);
        // The adapter is created before initData so that the success callback has something to
        // notify.
        sayHiRecommendAdapter = new SayHiRecommendAdapter(mContext, recommendUsers);
        recommend_gv.setAdapter(sayHiRecommendAdapter);
        call_content_tv = (TextView) view.findViewById(R.id.call_content_tv);
        initData();
    }

    private void initData() {
        RequestApiData.sayHiRecommend(new DisposeDataListener<SayHiRecommendResponse>() {
            @Override
            public void onSuccess(SayHiRecommendResponse sayHiRecommendResponse) {
                // A null or empty result keeps the current list, so a refresh that returns nothing
                // leaves the previous users shown.
                if (sayHiRecommendResponse.getData() != null && sayHiRecommendResponse.getData().size() > 0) {
                    recommendUsers.clear();
                    recommendUsers.addAll(sayHiRecommendResponse.getData());
                    sayHiRecommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

        // Of the returned greetings, only the first is shown and kept for sending.
        RequestApiData.getCallContent(1, new DisposeDataListener<StringListResponse>() {
            @Override
            public void onSuccess(StringListResponse stringListResponse) {
                if (stringListResponse.getData() != null && stringListResponse.getData().size() > 0) {
                    call_content_tv.setText(stringListResponse.getData().get(0));

                    contentStr = stringListResponse.getData().get(0);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.ref_ll:
                // A refresh reruns both requests, replacing the users and the greeting text when
                // each returns data.
                initData();
                break;
            case R.id.sayhi_btn:
                sayHi(contentStr);
                break;
        }
    }

    private void sayHi(String content) {
        List<Long> uids = new ArrayList<>();
        // The ids are gathered at tap time from the current list. An empty list sends a request
        // with no recipients.
        for (User user : recommendUsers) {
            uids.add(user.getId());
        }
        RequestApiData.sayHi(uids, content, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse integerResponse) {
                ToastUtil.showTextToast(mContext, "已发送");
                // Closes only after success. A failure is silent and keeps the dialog open for
                // another try.
                dismiss();
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }
}
