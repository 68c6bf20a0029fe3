/*
 * Parses an Alipay authorisation result map once, in the constructor, into three fields that are
 * read back through getters. A field stays null when its piece is absent, and all three stay null
 * for a null map.
 */
package com.gardarix.meiyuexiu.bean.commonbean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorisation; its result string holds "key=value" pairs joined
 * by '&', among them result_code and auth_code.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> raw, boolean removeQuotes) {
        if (raw == null) {
            return;
        }
        // resultStatus is taken before the result string is checked, so it is set even when that
        // string is empty.
        resultStatus = raw.get("resultStatus");
        String result = raw.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // For example, with the result result_code="200"&auth_code="ab" and removeQuotes true,
        // resultCode becomes 200 and authCode becomes ab. A pair without '=' is skipped, and a
        // later duplicate key overwrites the earlier value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote character, which both starts and ends with a
            // quote, from being cut to an empty string.
            if (removeQuotes && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            // Keys are matched together with their '=', so a key such as result_code_x is not
            // taken for result_code.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
