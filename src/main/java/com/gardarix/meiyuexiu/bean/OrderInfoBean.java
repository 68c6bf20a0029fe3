package com.gardarix.meiyuexiu.bean;

import java.util.Map;

/** Carries a payment result map from the pay thread to the screen. */
public class OrderInfoBean {
    private final int type;
    private final Map<String, String> result;

    public OrderInfoBean(int type, Map<String, String> result) {
        this.type = type;
        // Stored without copying; getResult returns this same map.
        this.result = result;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
