package com.gardarix.meiyuexiu.bean;

import java.util.Map;

/** The result map of an Alipay payment; resultStatus "9000" means paid. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> raw) {
        // A null map leaves the status null instead of throwing.
        resultStatus = raw == null ? null : raw.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
