/*
 * Shows a rating dialog with five tappable star images and a text box. Tapping a star stores its
 * 1-based position in showStar and recolours the stars. Confirming sends the trimmed text, the
 * star count and a first argument of 0 through RequestApiData.sendReply. Empty text only shows a
 * toast, and the dialog stays open. Once a request has been sent, the dialog closes whether it
 * succeeds, is rejected or fails.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.util.StringUtils;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class JudgeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView star_1, star_2, star_3, star_4, star_5;
    private List<ImageView> mlist = new ArrayList<>();
    private EditText edt_context;
    private String reply;
    private ImageView back_dissmiss;
    private Button btn_sure;
    private CircleImageView circleImageView;
    /**
     * Defaults to 5, so submitting without tapping a star sends a rating of 5.
     */
    private int showStar = 5;
    public JudgeDialog(@NonNull Context context) {
        super(context, R.style.dialog_month);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are created in onCreate, not in the constructor, so the fields stay null until
        // the dialog is first shown.
        init();
    }


    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_judeg_layout,null);
        setContentView(view);
        star_1 = (ImageView) view.findViewById(R.id.first_star_lv);
        star_1.setOnClickListener(this);
        star_2 = (ImageView) view.findViewById(R.id.sec_star_lv);
        star_2.setOnClickListener(this);
        star_3 = (ImageView) view.findViewById(R.id.third_star_lv);
        star_3.setOnClickListener(this);
        star_4 = (ImageView) view.findViewById(R.id.four_star_lv);
        star_4.setOnClickListener(this);
        star_5 = (ImageView) view.findViewById(R.id.five_star_lv);
        star_5.setOnClickListener(this);

        edt_context = view.findViewById(R.id.edt_context);

        back_dissmiss = (ImageView) view.findViewById(R.id.back_dissmiss);
        back_dissmiss.setOnClickListener(this);
        btn_sure = view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        circleImageView = view.findViewById(R.id.other_pic);
        // The order of mlist matters: setBg colours the first i entries, so star_1 must be at
        // index 0 and star_5 at index 4.
        mlist.add(star_1);
        mlist.add(star_2);
        mlist.add(star_3);
        mlist.add(star_4);
        mlist.add(star_5);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_dissmiss:
                dismiss();
                break;
            case R.id.btn_sure:
                // trim() turns input made only of whitespace into an empty string, which the check
                // below then rejects.
                reply = edt_context.getText().toString().trim();
                if(!StringUtils.isEmpty(reply)){
                    sendPinlun(0,reply,showStar);

                }else {
                    ToastUtil.showTextToast(mContext,"输入内容不能为空");
                }
                break;
            // Each star id maps to its 1-based position, and that position becomes the rating.
            case R.id.first_star_lv:
                setBg(1);
                break;
            case R.id.sec_star_lv:
                setBg(2);
                break;
            case R.id.third_star_lv:
                setBg(3);
                break;
            case R.id.four_star_lv:
                setBg(4);
                break;
            case R.id.five_star_lv:
                setBg(5);
                break;
        }
    }

    private void setBg(int i) {
        showStar = i;
        // Every star is reset to grey first, so lowering the rating clears the stars above it.
        // Example: going from 5 to 2 greys out indices 2–4 and leaves 0–1 yellow.
        for(int j = 0;j<mlist.size();j++){
            mlist.get(j).setBackgroundResource(R.drawable.star_gray_small);
        }
        for(int j = 0;j < i;j++){
            mlist.get(j).setBackgroundResource(R.drawable.star_yellow_big);
        }

    }

    private void sendPinlun(int only, String reply, int showStar) {
        RequestApiData.sendReply(only,  reply,  showStar, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse object) {
                // Only a reply of 1 shows the success toast. Any other value closes the dialog
                // silently, and onFailure shows a "server busy" toast before closing.
                if(object.getData() == 1){
                    ToastUtil.showTextToast(mContext,"评论成功");
                    dismiss();
                }else {
                    dismiss();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                ToastUtil.showTextToast(mContext,"服务器繁忙");
                dismiss();
            }
        });
    }
}
