package melvirio.com.zrp.service.alipay;

import android.app.Activity;

import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.model.response.StringResponse;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

/**
 * Stand-in for the Alipay payment: the order is created on the app server, and the payment itself,
 * which only the Alipay app could make, never completes here (the order stays unpaid).
 */
public class AlipayUtil {
    public AlipayUtil(Activity activity) {
    }

    /** 支付宝充值 */
    public void pay(EPayType type, int amount) {
        RequestApiData.aliPay(amount, type.getType(), new Unpaid());
    }

    /** 支付宝购买课程 */
    public void payCourse(long guid) {
        RequestApiData.aliPay(guid, new Unpaid());
    }

    private static class Unpaid implements DisposeDataListener<StringResponse> {
        @Override
        public void onSuccess(StringResponse response) {
            // The order string would go to the Alipay app, which is not on this device.
        }

        @Override
        public void onFailure(Object reasonObj) {
        }
    }
}
