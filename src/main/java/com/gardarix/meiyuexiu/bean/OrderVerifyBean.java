/*
 * Wraps a goods order fetched by its number through getLeaderOrderByOrderNumber in ShopServiceIml.
 * Result holds the buyer, payment, table, totals and remarks of the order, with its goods as
 * LeaderOrderSkus lines. Unlike the list types, some fields have setters, so a screen can fill or
 * change them locally while the rest stay as the server sent them.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

/** A goods order looked up by its number to verify it. */
public class OrderVerifyBean extends ZXBean<OrderVerifyBean.Result> {
    /**
     * Setters exist for id, order number, buyer names, pay type, pay time, state and the goods
     * lines. diningNum, shopName, tableNum, the four totals and remarks have getters only.
     */
    public static class Result implements Serializable {
        private int id;
        private String orderNumber;
        private String userNickName;
        private String userName;
        /**
         * payType and state are plain ints, and this class fixes no meaning for their values.
         */
        private int payType;
        private String payTime;
        private int state;
        private int diningNum;
        private String shopName;
        private int tableNum;
        /**
         * Four totals arrive from the server: totalPrice, totalPayPrice, totalCaculatePrice and
         * totalCouponPrice. None is computed from the others or from the goods lines in this
         * class, so they are not recalculated if the lines change.
         */
        private double totalPrice;
        private double totalPayPrice;
        private double totalCaculatePrice;
        private double totalCouponPrice;
        private String remarks;
        private List<LeaderOrderSkus> leaderOrderSkus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDiningNum() {
            return diningNum;
        }

        public String getShopName() {
            return shopName;
        }

        public int getTableNum() {
            return tableNum;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getTotalPayPrice() {
            return totalPayPrice;
        }

        public double getTotalCaculatePrice() {
            return totalCaculatePrice;
        }

        public double getTotalCouponPrice() {
            return totalCouponPrice;
        }

        public String getRemarks() {
            return remarks;
        }

        public List<LeaderOrderSkus> getLeaderOrderSkus() {
            return leaderOrderSkus;
        }

        /**
         * Stores the list reference itself, so later changes made to the passed list show through
         * this order.
         */
        public void setLeaderOrderSkus(List<LeaderOrderSkus> leaderOrderSkus) {
            this.leaderOrderSkus = leaderOrderSkus;
        }
    }

    /**
     * One goods line of the order. Name, spec name, count and image can be set, while
     * userCouponId, basePrice and extraPrice can only be read.
     */
    public static class LeaderOrderSkus implements Serializable {
        private String commodityName;
        private String leaderShopSkuName;
        private int commodityCount;
        private String imgUrl;
        private int userCouponId;
        private double basePrice;
        private double extraPrice;

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getLeaderShopSkuName() {
            return leaderShopSkuName;
        }

        public void setLeaderShopSkuName(String leaderShopSkuName) {
            this.leaderShopSkuName = leaderShopSkuName;
        }

        public int getCommodityCount() {
            return commodityCount;
        }

        public void setCommodityCount(int commodityCount) {
            this.commodityCount = commodityCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getUserCouponId() {
            return userCouponId;
        }

        public double getBasePrice() {
            return basePrice;
        }

        public double getExtraPrice() {
            return extraPrice;
        }
    }
}
