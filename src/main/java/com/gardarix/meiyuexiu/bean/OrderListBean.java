/*
 * Wraps one page of goods orders. Result splits the orders into new orders and the rest, gives a
 * count for each, and adds the shop's takeOrder value. Each LeaderOrderDto lists its goods as
 * LeaderOrderSkuDto lines beside the order's price totals. getOrderListByState in ShopServiceIml
 * fills it for a state, page size and page index, always using the leaderId from MyApplication.
 * None of the types here has a setter.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

/** One page of goods orders. */
public class OrderListBean extends ZXBean<OrderListBean.Result> {
    public static class Result implements Serializable {
        /**
         * New orders arrive in their own list apart from orderDtos, and totalNewOrderCount is
         * their count beside totalCount.
         */
        private List<LeaderOrderDto> newOrderDtos;
        private List<LeaderOrderDto> orderDtos;
        private int totalCount;
        private int totalNewOrderCount;
        /**
         * takeOrder is a single shop-wide value sent with the page rather than with each order.
         */
        private int takeOrder;

        public List<LeaderOrderDto> getNewOrderDtos() {
            return newOrderDtos;
        }

        public List<LeaderOrderDto> getOrderDtos() {
            return orderDtos;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalNewOrderCount() {
            return totalNewOrderCount;
        }

        public int getTakeOrder() {
            return takeOrder;
        }
    }

    public static class LeaderOrderDto implements Serializable {
        private String orderNumber;
        private String payTime;
        private String userNickName;
        private String userName;
        private List<LeaderOrderSkuDto> leaderOrderSkus;
        /**
         * Three totals are kept apart: the calculated, coupon and paid prices. The server supplies
         * each one, and none is derived from the others or from the goods lines here.
         */
        private double totalCaculatePrice;
        private double totalCouponPrice;
        private double totalPayPrice;
        private int diningNum;
        private int tableNum;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserName() {
            return userName;
        }

        public List<LeaderOrderSkuDto> getLeaderOrderSkus() {
            return leaderOrderSkus;
        }

        public double getTotalCaculatePrice() {
            return totalCaculatePrice;
        }

        public double getTotalCouponPrice() {
            return totalCouponPrice;
        }

        public double getTotalPayPrice() {
            return totalPayPrice;
        }

        public int getDiningNum() {
            return diningNum;
        }

        public int getTableNum() {
            return tableNum;
        }
    }

    public static class LeaderOrderSkuDto implements Serializable {
        private String commodityName;
        private int commodityCount;
        private double basePrice;
        /**
         * A line's price is split into basePrice and extraPrice, with commodityCount as its
         * quantity, and nothing in this class multiplies or sums them.
         */
        private double extraPrice;
        private String leaderShopSkuName;

        public String getCommodityName() {
            return commodityName;
        }

        public int getCommodityCount() {
            return commodityCount;
        }

        public double getBasePrice() {
            return basePrice;
        }

        public double getExtraPrice() {
            return extraPrice;
        }

        public String getLeaderShopSkuName() {
            return leaderShopSkuName;
        }
    }
}
