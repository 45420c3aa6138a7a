/*
 * Both entry points ask the server for an order string and share the Pay listener, so a recharge
 * and a course purchase end the same way.
 */
package melvirio.com.zrp.service.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import melvirio.com.zrp.api.RequestApiData;
import melvirio.com.zrp.common.EPayType;
import melvirio.com.zrp.model.response.StringResponse;
import melvirio.com.zrp.util.ToastUtil;
import melvirio.com.zrp.util.okhttp.DisposeDataListener;

/**
 * 支付宝支付: the server's order string goes to Alipay's PayTask on its own thread, and the
 * result is shown on the main thread.
 */
public class AlipayUtil {
    private Activity activity;

    public AlipayUtil(Activity activity) {
        this.activity = activity;
    }

    /** 支付宝充值 */
    public void pay(EPayType type, int amount) {
        RequestApiData.aliPay(amount, type.getType(), new Pay());
    }

    /** 支付宝购买课程 */
    public void payCourse(long guid) {
        RequestApiData.aliPay(guid, new Pay());
    }

    private class Pay implements DisposeDataListener<StringResponse> {
        @Override
        public void onSuccess(final StringResponse response) {
            new Thread() {
                public void run() {
                    // payV2 returns only once the payment flow is over, so it runs on a plain
                    // thread and the toast is posted back with runOnUiThread.
                    final Map<String, String> result = new PayTask(activity).payV2(response.getData(), true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a resultStatus of exactly "9000" counts as success; any other
                            // value, or a missing key, shows the failure toast.
                            ToastUtil.showTextToast(activity, "9000".equals(result.get("resultStatus")) ? "支付成功" : "支付失败");
                        }
                    });
                }
            }.start();
        }

        @Override
        public void onFailure(Object reasonObj) {
        }
    }
}
