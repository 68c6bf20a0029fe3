/*
 * Serializable request body for adding or updating a coupon. The copy constructor pre-fills it
 * from an existing FreeOrderVouchers.Result. The leader id is taken from MyApplication when the
 * object is created.
 */
package com.gardarix.meiyuexiu.bean.netrequestbean;

import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.FreeOrderVouchers;

import java.io.Serializable;

public class AddOrUpdateCouponBean implements Serializable {

    /**
     * Read once, when the bean is constructed. A later change to MyApplication's leader id does
     * not reach an existing bean, and the copy constructor leaves this value as read.
     */
    private int leaderId = MyApplication.getLeaderId();
    private double disNum=0;
    private String name;
    private int couponNum;
    private String deadLine;
    private int couponState;

    private int id;

    private int sendWay;

    public int getSendWay() {
        return sendWay;
    }

    public void setSendWay(int sendWay) {
        this.sendWay = sendWay;
    }

    public AddOrUpdateCouponBean() {
    }

    /**
     * Copies every field except leaderId from the voucher. A null voucher leaves the defaults in
     * place: disNum 0, null strings and zero ints.
     */
    public AddOrUpdateCouponBean(FreeOrderVouchers.Result due) {
        if (due == null) return;
        this.disNum = due.getDisNum();
        this.name = due.getName();
        this.couponNum = due.getCouponNum();
        this.deadLine = due.getDeadLine();
        this.couponState = due.getCouponState();
        this.id=due.getId();
        this.sendWay=due.getSendWay();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(int leaderId) {
        this.leaderId = leaderId;
    }

    public double getDisNum() {
        return disNum;
    }

    public void setDisNum(double disNum) {
        this.disNum = disNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public String getDeadLine() {
        return deadLine;
    }

    /**
     * Expects a bare date and appends midnight, so date text D is stored as D + " 00:00:00". The
     * copy constructor assigns deadLine directly, so a value copied from a voucher is kept exactly
     * as it came.
     */
    public void setDeadLine(String date) {
        this.deadLine = date + " 00:00:00";
    }

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }
}
