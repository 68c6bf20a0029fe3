/*
 * Holds four signed fields of a WeChat pay order as read-only strings. It extends no envelope type
 * and has no success flag.
 */
package com.gardarix.meiyuexiu.bean;

/** The WeChat pay order parsed from the server's payBody. */
public class WeChatPayOrderBean {
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
