/*
 * Serializable data holder for one staff member's account relation: profile text, contact, ids
 * tying the relation to other records, position, a verification flag and salary settings. Every
 * member is a private field with a plain getter and setter, and nothing is computed or checked.
 * Until they are set, ints read 0, the boolean false, the double 0.0 and strings null.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

public class AccountRelation implements Serializable {

    private String desc;  //职业简介
    private String expertSkill;  //擅长技术
    private String phone;      //电话
    private int relationId;   //关系id
    private int cutBaseDataId;  //关系依赖id
    private String relationTime;  //关系时间
    private boolean isVerify;   //是否认证 显示在职或离职
    private int staffId;  //员工id
    private int subUserId;  //管理或美发师的id
    private String subName;  //姓名
    private String headerImg;  //头像
    private int positionId;  //职位id
    private String position;  //职位
    /**
     * salaryType, salaryMonth and salaryPrice are independent primitives, and nothing here relates
     * the type code to the amount. An unset value reads 0, the same as an explicit 0.
     */
    private int salaryType; //工资类型
    private int salaryMonth; //工资日子
    private double salaryPrice;  //工资


    public double getSalaryPrice() {
        return salaryPrice;
    }

    public void setSalaryPrice(double salaryPrice) {
        this.salaryPrice = salaryPrice;
    }


    public int getSalaryMonth() {
        return salaryMonth;
    }

    public void setSalaryMonth(int salaryMonth) {
        this.salaryMonth = salaryMonth;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpertSkill() {
        return expertSkill;
    }

    public void setExpertSkill(String expertSkill) {
        this.expertSkill = expertSkill;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getCutBaseDataId() {
        return cutBaseDataId;
    }

    public void setCutBaseDataId(int cutBaseDataId) {
        this.cutBaseDataId = cutBaseDataId;
    }

    public String getRelationTime() {
        return relationTime;
    }

    public void setRelationTime(String relationTime) {
        this.relationTime = relationTime;
    }

    /**
     * The field is named isVerify, but its accessors isVerify() and setVerify(boolean) follow the
     * JavaBeans boolean pattern. Introspection-based tools therefore see a property called verify,
     * while field-based tools see isVerify.
     */
    public boolean isVerify() {
        return isVerify;
    }

    /**
     * The parameter is called verify, so assigning the bare field name isVerify needs no this.
     * qualifier to avoid shadowing.
     */
    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public int getSubUserId() {
        return subUserId;
    }

    public void setSubUserId(int subUserId) {
        this.subUserId = subUserId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
