// Stand-in for the Alipay SDK's AuthTask (sign-in cannot be had): authV2 answers refused
// (resultStatus 6001) unless a test granted it with grantForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static volatile String authCode;

    // Test only: later authV2 calls succeed with this auth code; null refuses again.
    public static void grantForTest(String code) {
        authCode = code;
    }

    public AuthTask(Activity activity) {
    }

    /**
     * authInfo and showLoading are ignored, unlike Alipay's SDK.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> m = new HashMap<>();
        String code = authCode;
        if (code == null) {
            m.put("resultStatus", "6001");
            m.put("memo", "用户中途取消");
        } else {
            m.put("resultStatus", "9000");
            m.put("result", "success=true&result_code=200&auth_code=" + code + "&user_id=2088000000000001");
            m.put("memo", "");
        }
        return m;
    }
}
