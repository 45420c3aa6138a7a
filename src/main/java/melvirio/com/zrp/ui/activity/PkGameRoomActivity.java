/*
 * Lets the user pick a stake for a PK game with another user (10, 50, 100, or free as 0) and shows
 * the user's diamond count, loaded at start. Each choice goes through isAllow, which asks the
 * server whether the game may start. The answer leads to a message or dialog, or to getNumberHome,
 * which creates the room and opens PkGameActivity. When that game ends with a result code naming a
 * stake, onActivityResult runs the same check again for that stake.
 */
package melvirio.com.zrp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.response.GetDimoundResponse;
import melvirio.com.zrp.model.response.GetPkGameRomeResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.ui.dialog.DiamoundRechargeDialog;
import melvirio.com.zrp.ui.dialog.MemberDialog;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;
import melvirio.com.zrp.view.OnMultiClickListener;

public class PkGameRoomActivity extends BaseActivity{
    private Context mContext;
    private LinearLayout back_layout_pk;
    private LinearLayout normalLayout;
    private LinearLayout mediumLyout;
    private LinearLayout highLyout;
    private RelativeLayout freeLayout;
    /**
     * Read as an int extra and widened; getNumberHome casts it back to int for the room request.
     */
    private long otherId;
    private TextView text_number_zuanshi;
    /**
     * Request code for PkGameActivity; onActivityResult reacts only to results under it.
     */
    int resquestcode = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pkgame_room);
        initView();
        initData();

    }

    private void initView() {
        mContext = this;
        back_layout_pk = findViewById(R.id.back_layout_pk);
        back_layout_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        normalLayout = findViewById(R.id.normal_layout);
        // Each stake layout maps to the number sent to the server, and the free layout sends 0.
        normalLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                isAllow(10);
            }
        });
        mediumLyout = findViewById(R.id.medium_layout);
        mediumLyout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                isAllow(50);
            }
        });
        highLyout = findViewById(R.id.high_layout);
        highLyout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                isAllow(100);
            }
        });
        freeLayout = findViewById(R.id.free_layout);
        freeLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                isAllow(0);
            }
        });
        text_number_zuanshi = findViewById(R.id.text_number_zuanshi);


    }
    private void initData() {
        // The caller must store otherId as an int, since getIntExtra returns the default 0 for a
        // missing or differently typed extra.
        otherId = getIntent().getIntExtra("otherId",0);
        getDiamZuanshi();
    }
    private void showDialog() {
        DiamoundRechargeDialog dialog = new DiamoundRechargeDialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }
    /**
     * Called only from isAllow, with the server result 2.
     */
    private void showMemberDialog(int data) {
        MemberDialog dialog = new MemberDialog(mContext,4,data);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes map back to stakes: 10, 50 and 100 replay those stakes and 5 replays the
        // free game (0), each through isAllow so the server checks run again. Other codes do
        // nothing.
        if (requestCode == resquestcode){
            if (resultCode ==10){
                isAllow(10);
            }
            if (resultCode ==50){
                isAllow(50);
            }
            if (resultCode ==100){
                isAllow(100);
            }
            if (resultCode ==5){
                isAllow(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only from initData, so the shown count is not reloaded after a game or a recharge
     * dialog. A null response or a failure leaves the text unchanged.
     */
    private void getDiamZuanshi(){
        RequestApiData.getDimound(new DisposeDataListener<GetDimoundResponse>() {
            @Override
            public void onSuccess(GetDimoundResponse responseObj) {
                if (responseObj!=null) {
                    text_number_zuanshi.setText(String.valueOf(responseObj.data));
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
    /**
     * Asks the server whether a game at this stake with otherId may start, then acts on the
     * returned code. 1 creates the room, 2 opens the member dialog, 3 reports too few coins and
     * opens the recharge dialog, and 0, 4, 5 and 6 show a message. Any other code, a null response
     * or a failure does nothing.
     */
    private void isAllow(int number){
        RequestApiData.canPlay(number,otherId,new DisposeDataListener<IntegerResponse>() {

            @Override
            public void onSuccess(IntegerResponse responseObj) {
                if (responseObj != null) {
                    if (responseObj.getData() == 0) {
                        ToastUtil.showTextToast(mContext,"在游戏中");
                    } else if (responseObj.getData() == 1) {
                        getNumberHome(number);
                    } else if (responseObj.getData() == 2) {
                        showMemberDialog(responseObj.getData());
                    }else if (responseObj.getData() == 3) {
                        ToastUtil.showTextToast(mContext,"金币不足");
                        showDialog();
                    }else if (responseObj.getData() == 4) {
                        ToastUtil.showTextToast(mContext,"对方正在通话中");
                    }else if (responseObj.getData() == 5) {
                        ToastUtil.showTextToast(mContext,"对方挂断");
                    } else if (responseObj.getData() == 6) {
                        ToastUtil.showTextToast(mContext,"对方不在线");
                        //不能开始游戏
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Makes the room for the stake and opens the game, whose result code can replay the stake.
     */
    private void getNumberHome(int number){
        RequestApiData.getNumberHome(number, 0, (int) otherId, new DisposeDataListener<GetPkGameRomeResponse>() {
            @Override
            public void onSuccess(GetPkGameRomeResponse responseObj) {
                // Only resCode 1 opens the game, and the stake travels as the num extra.
                if (responseObj.resCode == 1) {
                    startActivityForResult(new Intent(mContext, PkGameActivity.class).putExtra("num", number), resquestcode);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


}
