/*
 * An immutable price line. key labels it, value is its amount and top is a flag read through
 * isTop, and all three are fixed at construction.
 */
package com.gardarix.meiyuexiu.bean.commonbean;

/** One price line under an order (subtotal or a discount). */
public class OrderCenterSonActivityBean {
    private final String key;
    private final double value;
    private final boolean top;

    public OrderCenterSonActivityBean(String key, double value, boolean top) {
        this.key = key;
        this.value = value;
        this.top = top;
    }

    public String getKey() {
        return key;
    }

    public double getValue() {
        return value;
    }

    public boolean isTop() {
        return top;
    }
}
