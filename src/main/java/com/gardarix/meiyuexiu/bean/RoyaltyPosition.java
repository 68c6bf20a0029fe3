/*
 * Cut-base entry held as a TagsBean subtype: shop id, base id, parent base id, name and an
 * attribute type code, all set and read through plain accessors.
 */
package com.gardarix.meiyuexiu.bean;

import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;

public class RoyaltyPosition extends TagsBean {

    private String cutBaseName;
    private int attrType;
    private int cutBaseId;
    private int leaderShopId;
    private int cutBaseParentId;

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
     * Dynamic dispatch means code holding this object as a TagsBean gets cutBaseName from getName.
     * That value stays null until setCutBaseName runs.
     */
    @Override
    public String getName() {
        return cutBaseName;
    }
}
