/*
 * Shows a full-width popup that lists gifts in a grid, lets the user pick one and sends it to the
 * user given by userId. The gift list and the gold balance are both fetched asynchronously when
 * the popup is built. When the list arrives, the first gift becomes the selection; tapping a cell
 * changes it. The send button posts the selected gift's id. A reply of 1 refreshes the balance and
 * closes the popup; any other reply shows a toast. The selection (giftInfos) and the last fetched
 * balance (userGold) are the state the click handlers and callbacks share.
 */
package melvirio.com.zrp.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import melvirio.com.zrp.R;
import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.model.GiftInfo;
import melvirio.com.zrp.model.response.GiftListResponse;
import melvirio.com.zrp.model.response.IntegerResponse;
import melvirio.com.zrp.model.response.MyInfoResponse;
import melvirio.com.zrp.ui.activity.NofeeMessageV4Activity;
import melvirio.com.zrp.ui.adapter.GiftListAdapter;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class GiftPopupWindow  extends PopupWindow {

    private Context context;
    private Long userId;
    private TextView textViewNumber;
    private Button buttonToGift;
    private View mMenuView;
    /**
     * The gift that will be sent. It stays null until the list request succeeds with at least one
     * item or the user taps a cell.
     */
    GiftInfo giftInfos;
    /**
     * Balance from the most recent successful getAccount call. It stays 0 until that call returns,
     * and it is only used to choose which failure toast to show.
     */
    int userGold;

    public GiftPopupWindow(Activity context, long userId) {
        super(context);
        this.context = context;
        this.userId = userId;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.gift_list, null);
        textViewNumber = (TextView) mMenuView.findViewById(R.id.surplus_icon_tv);
        buttonToGift = (Button) mMenuView.findViewById(R.id.btn_to_gift);
        buttonToGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user taps send before any gift is selected (the list has not loaded, or it
                // came back empty), so the popup shows a toast asking them to choose a gift first.
                if (giftInfos == null) {
                    ToastUtil.showTextToast(context, "先选择礼品后赠送");
                } else {
                    getSendGift(userId, giftInfos.getId());
                }
            }
        });
        GridView gridView = (GridView) mMenuView.findViewById(R.id.gift_gv);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The list starts empty and is handed to the adapter before the request is made. onSuccess
        // fills this same list object, so the adapter shows the new items once
        // notifyDataSetChanged runs.
        final List<GiftInfo> giftInfoList = new ArrayList<>();
        final GiftListAdapter giftListAdapter = new GiftListAdapter(context, giftInfoList);
        RequestApiData.getGiftList(new DisposeDataListener<GiftListResponse>() {
            @Override
            public void onSuccess(GiftListResponse object) {
                giftInfoList.addAll(object.getData());
                giftListAdapter.notifyDataSetChanged();
                // Highlights cell 0, and the next lines make it the selection, so the user can
                // send without tapping a cell.
                giftListAdapter.setSeclection(0);
                if (giftInfoList != null && giftInfoList.size() > 0) {
                    giftInfos = giftInfoList.get(0);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
        gridView.setAdapter(giftListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                giftListAdapter.setSeclection(i);
                giftListAdapter.notifyDataSetChanged();
                // Position i can index giftInfoList directly because the adapter was built on this
                // same list.
                giftInfos = giftInfoList.get(i);
            }
        });
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.pay_ll);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, NofeeMessageV4Activity.class);
                // MemberDialog puts the same "gold" action extra on the same activity when it asks
                // the user to buy gold.
                intent1.putExtra("action", "gold");
                context.startActivity(intent1);
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable());
        // Loads the balance at construction. textViewNumber and userGold fill in when the reply
        // arrives.
        getAccount();

    }

    private void getSendGift(long userId, long id) {
        RequestApiData.sendGift(userId, id, new DisposeDataListener<IntegerResponse>() {
            @Override
            public void onSuccess(IntegerResponse object) {
                // A reply of 1 counts as success. The balance is re-fetched before dismissing so
                // the new figure is stored.
                if (object.getData() == 1) {
                    ToastUtil.showTextToast(context, "赠送成功");
                    getAccount();
                    GiftPopupWindow.this.dismiss();
                } else {
                    // For any other reply, the selected gift's price is compared with the last
                    // known balance. Example: a gift of 50 with userGold 30 shows the
                    // insufficient-gold toast, and a gift of 20 shows the retry toast. If the
                    // balance never loaded, userGold is 0, so any gift priced above 0 shows the
                    // insufficient-gold message.
                    if (giftInfos.getGold() > userGold) {
                        ToastUtil.showTextToast(context, "金币余额不足，请先充值");
                    } else {
                        ToastUtil.showTextToast(context, "赠送失败，稍后重试");
                    }

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void getAccount() {
        RequestApiData.goldNum(new DisposeDataListener<MyInfoResponse>() {
            @Override
            public void onSuccess(MyInfoResponse object) {
                userGold = object.getData().getGold();
                // Appending "" turns the int balance into the text shown in the balance label.
                textViewNumber.setText(object.getData().getGold() + "");
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


}
