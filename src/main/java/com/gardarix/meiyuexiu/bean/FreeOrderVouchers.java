/*
 * Holds a shop's coupon list as the typed result of the shared answer envelope. ShopServiceIml
 * fills it through getLeaderCoupon and getLeaderCouponDiscount. Each Result is one coupon row, and
 * nearly all of it is read through getters only.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

/** The coupons of a shop. */
public class FreeOrderVouchers extends ZXBean<List<FreeOrderVouchers.Result>> {
    /**
     * One coupon. disNum is a double while the counts are ints, and deadLine and creationTime stay
     * as strings with no date parsing here.
     */
    public static class Result implements Serializable {
        private int id;
        private String name;
        private double disNum;
        private int couponNum;
        private int getNum;
        private String deadLine;
        private String creationTime;
        private int couponState;
        private int sendWay;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getDisNum() {
            return disNum;
        }

        public int getCouponNum() {
            return couponNum;
        }

        /**
         * This is the only setter, so couponNum is the one coupon field a screen can change after
         * the list arrives.
         */
        public void setCouponNum(int couponNum) {
            this.couponNum = couponNum;
        }

        public int getGetNum() {
            return getNum;
        }

        public String getDeadLine() {
            return deadLine;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public int getCouponState() {
            return couponState;
        }

        public int getSendWay() {
            return sendWay;
        }
    }
}
