/*
 * Wraps one shop promotion fetched by id through GetShopActivitybyId in ShopServiceIml, which ties
 * that call to the screen's lifecycle.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/** The current promotion of a shop: type 1 full reduction, 2 discount. */
public class StoreActivityBean extends ZXBean<StoreActivityBean.Result> {
    public static class Result implements Serializable {
        private int type;
        private String deadTime;
        /**
         * The amounts are Strings, matching the String values AddStoreActivity sends, so they have
         * to be parsed for any arithmetic.
         */
        private String maxNum;
        private String minNum;
        private String topNum;
        private String discountNum;

        public int getType() {
            return type;
        }

        public String getDeadTime() {
            return deadTime;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getMinNum() {
            return minNum;
        }

        public String getTopNum() {
            return topNum;
        }

        public String getDiscountNum() {
            return discountNum;
        }
    }
}
