// Stand-in for Alipay's PayTask (Alipay SDK): Alipay's app isn't on this device, so payV2 answers the user's
// cancel ("6001", not paid) unless a test's own call of setPaid makes it answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }

    /** Test only: whether the next payments complete. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }
}
