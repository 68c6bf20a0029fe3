// Stand-in for the Alipay SDK's PayTask (billing cannot be had): payV2 answers unpaid
// (resultStatus 6001, as if the user left) unless a test called payForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean payNext;

    // Test only: the next payV2 succeeds (resultStatus 9000).
    public static void payForTest() {
        payNext = true;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> m = new HashMap<>();
        if (payNext) {
            payNext = false;
            m.put("resultStatus", "9000");
            m.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            m.put("memo", "");
        } else {
            m.put("resultStatus", "6001");
            m.put("memo", "用户中途取消");
        }
        return m;
    }
}
