/*
 * A plain holder for one shop search hit. It pairs the leaderId used by the shop calls with the
 * shop's name, and both fields can be set.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/** A shop found by name: its leaderId and name. */
public class SearchShopBean implements Serializable {
    private int leaderId;
    private String shopName;

    public int getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(int leaderId) {
        this.leaderId = leaderId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
