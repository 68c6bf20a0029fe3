package com.gardarix.meiyuexiu.bean.commonbean;

/** One commission tier: from this sales amount on, this percentage. */
public class RoyaltyBean {
    /**
     * Boxed Doubles, so either may be null. Unboxing a null throws NullPointerException.
     */
    private final Double money;
    private final Double proportion;

    public RoyaltyBean(Double money, Double proportion) {
        this.money = money;
        this.proportion = proportion;
    }

    public Double getMoney() {
        return money;
    }

    public Double getProportion() {
        return proportion;
    }
}
