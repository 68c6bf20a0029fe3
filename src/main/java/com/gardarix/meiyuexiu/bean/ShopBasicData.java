/*
 * Shop configuration node held as a TagsBean subtype: cut-base ids and name, an attribute type, an
 * optional discount, a member detail, a list of ShopBasicParentData choices and a list of child
 * ShopBasicData. Because son holds the same type, instances form a tree of any depth. The
 * constructors only forward to TagsBean.
 */
package com.gardarix.meiyuexiu.bean;

import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;

import java.util.List;

public class ShopBasicData extends TagsBean {

    /**
     * Boxed Double, so an unset discount reads null rather than 0.0. Unboxing it into a double
     * while it is null throws NullPointerException.
     */
    private Double discount;


    private int leaderShopId;
    private int cutBaseId;
    private int cutBaseParentId;
    private String cutBaseName;
    private int attrType;

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    private MemberDetail memberBean;
    private List<ShopBasicParentData> allCanSet;
    /**
     * Children of this node; null when not set, so a tree walk must check for null as well as
     * empty before recursing.
     */
    private List<ShopBasicData> son;

    public MemberDetail getMemberBean() {
        return memberBean;
    }

    public void setMemberBean(MemberDetail memberBean) {
        this.memberBean = memberBean;
    }

    public List<ShopBasicParentData> getAllCanSet() {
        return allCanSet;
    }

    public void setAllCanSet(List<ShopBasicParentData> allCanSet) {
        this.allCanSet = allCanSet;
    }

    public List<ShopBasicData> getSon() {
        return son;
    }

    public void setSon(List<ShopBasicData> son) {
        this.son = son;
    }

    public ShopBasicData(String name, boolean isSelect) {
        super(name, isSelect);
    }

    public ShopBasicData(String name, boolean isSelect, int weight) {
        super(name, isSelect, weight);
    }

    public ShopBasicData() {
        super();
    }

    public int getLeaderShopId() {
        return leaderShopId;
    }

    public void setLeaderShopId(int leaderShopId) {
        this.leaderShopId = leaderShopId;
    }

    public int getCutBaseId() {
        return cutBaseId;
    }

    public void setCutBaseId(int cutBaseId) {
        this.cutBaseId = cutBaseId;
    }

    public int getCutBaseParentId() {
        return cutBaseParentId;
    }

    public void setCutBaseParentId(int cutBaseParentId) {
        this.cutBaseParentId = cutBaseParentId;
    }

    public String getCutBaseName() {
        return cutBaseName;
    }

    public void setCutBaseName(String cutBaseName) {
        this.cutBaseName = cutBaseName;
    }

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    /**
     * Returns cutBaseName, which no constructor sets, so getName stays null until setCutBaseName
     * is called.
     */
    @Override
    public String getName() {
        return cutBaseName;
    }
}
