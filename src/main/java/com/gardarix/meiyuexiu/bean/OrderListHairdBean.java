/*
 * Models a paged order-list response: Result carries page counters and a list of LeaderOrderDto,
 * and each order carries an optional LeaderCutRebateDto and a list of LeaderOrderSkuDto line
 * entries. All state sits in fields behind plain getters and setters, and no method computes,
 * copies or validates anything. All four nested types are inner, non-static classes, so each
 * instance holds a reference to an enclosing OrderListHairdBean. Code outside the class can only
 * create them with forms such as outer.new Result().
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListHairdBean extends NetBaseBean{

    /**
     * Null until setResult is called, so getResult needs a null check before any page data is
     * read.
     */
    private Result result;


    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }



    /**
     * The page counters are independent ints that nothing keeps consistent. For example, 45 orders
     * at 20 per page need totalPageCount 3, since 45 / 20 rounded up is 3, but this class returns
     * whatever was set.
     */
    public class Result {
        int pageSize;
        int pageIndex;
        int totalPageCount;
        int totalCount;
        /**
         * Defaults to null, not an empty list, when the data never sets it.
         */
        List<LeaderOrderDto> items;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getTotalPageCount() {
            return totalPageCount;
        }

        public void setTotalPageCount(int totalPageCount) {
            this.totalPageCount = totalPageCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Hands back the stored list itself, not a copy, so adding or removing through it changes
         * this Result.
         */
        public List<LeaderOrderDto> getItems() {
            return items;
        }

        public void setItems(List<LeaderOrderDto> items) {
            this.items = items;
        }
    }


    /**
     * One order in the page. All fields are package-private, so code in this package can read and
     * write them directly, bypassing the accessors.
     */
    public class LeaderOrderDto implements Serializable{
        int id;
        String customerName;
        int customerUserId;
        String customerUserPhone;
        int leaderId;
        String shopName;
        String orderNumber;
        /**
         * totalPrice, totalPayPrice and totalCaculatePrice are three separate doubles, and no
         * method here derives one from another. Binary doubles hold amounts such as 0.1 only
         * approximately, so sums of them can show tiny rounding differences.
         */
        double totalPrice;
        double totalPayPrice;
        double totalCaculatePrice;
        /**
         * payType and leaderOrderCutState are bytes, so only codes from -128 to 127 fit. The
         * meaning of each code is not defined in this class.
         */
        byte payType;
        String payTime;
        byte leaderOrderCutState;
        /**
         * subUserId is a String here, while assisSubUserId and the rebate's subUserId are ints.
         * Comparing them needs a conversion such as Integer.parseInt, which throws on null or
         * non-numeric text.
         */
        String subUserId;
        int cutOrder;
        int assisSubUserId;
        String assisName;
        int lineNumber;
        int remainMemberNum;
        double remainMemberBalance;
        String appointmentTime;
        /**
         * May be null when the data carries no rebate, and getRebateDto returns it as is.
         */
        LeaderCutRebateDto rebateDto;
        String userName;
        String userNickName;
        String subHeaderImg;
        String subUserName;
        /**
         * Line entries of this order; null when unset. Each entry's own leaderCutOrderId is not
         * checked against this order's id.
         */
        List<LeaderOrderSkuDto> leaderCutOrderSkuDtos;
        double totalReturnCoinPrice; //奖励

        public double getTotalReturnCoinPrice() {
            return totalReturnCoinPrice;
        }

        public void setTotalReturnCoinPrice(double totalReturnCoinPrice) {
            this.totalReturnCoinPrice = totalReturnCoinPrice;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public int getRemainMemberNum() {
            return remainMemberNum;
        }

        public void setRemainMemberNum(int remainMemberNum) {
            this.remainMemberNum = remainMemberNum;
        }

        public double getRemainMemberBalance() {
            return remainMemberBalance;
        }

        public void setRemainMemberBalance(double remainMemberBalance) {
            this.remainMemberBalance = remainMemberBalance;
        }

        /**
         * A primitive int cannot mark absence, so an unset assisSubUserId and an explicit 0 both
         * read back as 0.
         */
        public int getAssisSubUserId() {
            return assisSubUserId;
        }

        public int getLineNumber() {
            return lineNumber;
        }

        public void setLineNumber(int lineNumber) {
            this.lineNumber = lineNumber;
        }

        public void setAssisSubUserId(int assisSubUserId) {
            this.assisSubUserId = assisSubUserId;
        }

        public String getAssisName() {
            return assisName;
        }

        public void setAssisName(String assisName) {
            this.assisName = assisName;
        }

        public double getTotalCaculatePrice() {
            return totalCaculatePrice;
        }

        public void setTotalCaculatePrice(double totalCaculatePrice) {
            this.totalCaculatePrice = totalCaculatePrice;
        }

        public LeaderCutRebateDto getRebateDto() {
            return rebateDto;
        }

        public void setRebateDto(LeaderCutRebateDto rebateDto) {
            this.rebateDto = rebateDto;
        }

        public String getSubUserName() {
            return subUserName;
        }

        public void setSubUserName(String subUserName) {
            this.subUserName = subUserName;
        }

        public String getSubHeaderImg() {
            return subHeaderImg;
        }

        public void setSubHeaderImg(String subHeaderImg) {
            this.subHeaderImg = subHeaderImg;
        }

        public String getCustomerUserPhone() {
            return customerUserPhone;
        }

        public void setCustomerUserPhone(String customerUserPhone) {
            this.customerUserPhone = customerUserPhone;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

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

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public double getTotalPayPrice() {
            return totalPayPrice;
        }

        public void setTotalPayPrice(double totalPayPrice) {
            this.totalPayPrice = totalPayPrice;
        }

        public int getCustomerUserId() {
            return customerUserId;
        }

        public void setCustomerUserId(int customerUserId) {
            this.customerUserId = customerUserId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        /**
         * Returns the raw byte, and widening it to int keeps the sign, so a code stored as (byte)
         * 200 reads back as -56.
         */
        public byte getPayType() {
            return payType;
        }

        public void setPayType(byte payType) {
            this.payType = payType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the same list object the order holds, so edits made through it reach this order
         * directly.
         */
        public List<LeaderOrderSkuDto> getLeaderCutOrderSkuDtos() {
            return leaderCutOrderSkuDtos;
        }

        public void setLeaderCutOrderSkuDtos(List<LeaderOrderSkuDto> leaderCutOrderSkuDtos) {
            this.leaderCutOrderSkuDtos = leaderCutOrderSkuDtos;
        }

        public int getCutOrder() {
            return cutOrder;
        }

        public void setCutOrder(int cutOrder) {
            this.cutOrder = cutOrder;
        }

        /**
         * The same byte range rule as payType applies, and no mapping of this code to a named
         * state exists in this class.
         */
        public byte getLeaderOrderCutState() {
            return leaderOrderCutState;
        }

        public void setLeaderOrderCutState(byte leaderOrderCutState) {
            this.leaderOrderCutState = leaderOrderCutState;
        }

        public String getSubUserId() {
            return subUserId;
        }

        public void setSubUserId(String subUserId) {
            this.subUserId = subUserId;
        }
    }

    /**
     * Rebate record linked to an order through leaderCutOrderId. It holds an amount, a byte status
     * code limited to -128..127, customer details, and two times kept as raw strings that nothing
     * here parses.
     */
    public class LeaderCutRebateDto implements Serializable{
        int id;
        String creationTime;
        int leaderId;
        int subUserId;
        int leaderCutOrderId;
        double amount;
        String takeDate;
        int customerId;
        String customerName;
        String customerHeaderImg;
        byte cutRebateStatus;

        /**
         * leaderCutOrderId is a plain int, and nothing here checks that it matches the id of the
         * LeaderOrderDto holding this rebate.
         */
        public int getLeaderCutOrderId() {
            return leaderCutOrderId;
        }

        public void setLeaderCutOrderId(int leaderCutOrderId) {
            this.leaderCutOrderId = leaderCutOrderId;
        }

        public int getSubUserId() {
            return subUserId;
        }

        public void setSubUserId(int subUserId) {
            this.subUserId = subUserId;
        }

        public int getLeaderId() {
            return leaderId;
        }

        public void setLeaderId(int leaderId) {
            this.leaderId = leaderId;
        }

        /**
         * amount is a double with no rounding applied here, so display code has to format it to
         * the wanted number of decimals.
         */
        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public byte getCutRebateStatus() {
            return cutRebateStatus;
        }

        public void setCutRebateStatus(byte cutRebateStatus) {
            this.cutRebateStatus = cutRebateStatus;
        }

        /**
         * takeDate stays as raw text, so ordering or date arithmetic on it needs parsing first.
         */
        public String getTakeDate() {
            return takeDate;
        }

        public void setTakeDate(String takeDate) {
            this.takeDate = takeDate;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public String getCustomerHeaderImg() {
            return customerHeaderImg;
        }

        public void setCustomerHeaderImg(String customerHeaderImg) {
            this.customerHeaderImg = customerHeaderImg;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * One line entry of an order: base and item ids with their names, a price, a waitMinute count
     * and a creation time string, all stored exactly as set.
     */
    public class LeaderOrderSkuDto implements Serializable{
        int id;
        int leaderCutOrderId;
        int cutSkuId;
        String cutSkuName;
        int cutSkuItemId;
        String cutSkuItemName;
        double price;
        int waitMinute;
        String creationTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLeaderCutOrderId() {
            return leaderCutOrderId;
        }

        public void setLeaderCutOrderId(int leaderCutOrderId) {
            this.leaderCutOrderId = leaderCutOrderId;
        }

        public int getCutSkuId() {
            return cutSkuId;
        }

        public void setCutSkuId(int cutSkuId) {
            this.cutSkuId = cutSkuId;
        }

        public String getCutSkuName() {
            return cutSkuName;
        }

        public void setCutSkuName(String cutSkuName) {
            this.cutSkuName = cutSkuName;
        }

        public int getCutSkuItemId() {
            return cutSkuItemId;
        }

        public void setCutSkuItemId(int cutSkuItemId) {
            this.cutSkuItemId = cutSkuItemId;
        }

        public String getCutSkuItemName() {
            return cutSkuItemName;
        }

        public void setCutSkuItemName(String cutSkuItemName) {
            this.cutSkuItemName = cutSkuItemName;
        }

        /**
         * Per-entry price. Nothing in these classes sums the entries into the order totals, so
         * their sum can differ from totalPrice.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * waitMinute is kept per entry, so any total across an order's entries has to be summed by
         * the caller; for example, entries of 30 and 15 give 45.
         */
        public int getWaitMinute() {
            return waitMinute;
        }

        public void setWaitMinute(int waitMinute) {
            this.waitMinute = waitMinute;
        }

        public String getCreationTime() {
            return creationTime;
        }

        /**
         * creationTime is stored as given with no format check, so a null or empty string is kept
         * the same way.
         */
        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }
    }
}
