/*
 * Parent-level cut-base choice held as a TagsBean subtype, with a parent id, a name and an
 * attribute type. Its constructors only forward to TagsBean.
 */
package com.gardarix.meiyuexiu.bean;

import com.gardarix.meiyuexiu.bean.commonbean.TagsBean;

public class ShopBasicParentData extends TagsBean {

    private int parentId;
    private String cutBaseName;
    private int attrType;

    public ShopBasicParentData(String name, boolean isSelect) {
        super(name, isSelect);
    }

    public ShopBasicParentData(String name, boolean isSelect, int weight) {
        super(name, isSelect, weight);
    }

    public ShopBasicParentData() {
        super();
    }


    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public String getCutBaseName() {
        return cutBaseName;
    }

    public void setCutBaseName(String cutBaseName) {
        this.cutBaseName = cutBaseName;
    }

    /**
     * The constructors never set cutBaseName, so getName returns null even for an instance built
     * with a name, until setCutBaseName is called.
     */
    @Override
    public String getName() {
        return cutBaseName;
    }
}
