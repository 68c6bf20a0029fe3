/*
 * Serializable request body for adding or updating a shop item: identity, text, images, price,
 * category, type and tag, with SKU data carried as one string. The nested Item and ItemSon types
 * describe a named SKU group and its entries, each entry holding an id, a name and a price as
 * text.
 */
package com.gardarix.meiyuexiu.bean.netrequestbean;

import java.io.Serializable;
import java.util.List;

public class AddOrUpdateDetailBean implements Serializable {

    private int leaderId;
    private String name;
    private String description;
    private String imgUrl;
    private String otherImgUrl;
    private double price;
    /**
     * Defaults to 1 when never set. Every other numeric field starts at 0.
     */
    private int shopDetialType=1;
    private int cateId;
    /**
     * Kept as a single string, not a list, so structured SKU data has to be turned into text
     * before it is set here.
     */
    private String skuList;
    private int detailType;
    private String tag;
    private int id;

    public int getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(int leaderId) {
        this.leaderId = leaderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOtherImgUrl() {
        return otherImgUrl;
    }

    public void setOtherImgUrl(String otherImgUrl) {
        this.otherImgUrl = otherImgUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getShopDetialType() {
        return shopDetialType;
    }

    public void setShopDetialType(int shopDetialType) {
        this.shopDetialType = shopDetialType;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getSkuList() {
        return skuList;
    }

    public void setSkuList(String skuList) {
        this.skuList = skuList;
    }

    public int getDetailType() {
        return detailType;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * One SKU group: a name, an effective flag, and its list of entries. The list stays null until
     * setSkuItemList is called.
     */
    public static class Item {

        private boolean isEffective;
        private String SkuName;

        /**
         * When serialized with Gson, which uses field names, these capitalised names become the
         * JSON keys exactly as written.
         */
        private List<ItemSon> SkuItemList;

        public boolean isEffective() {
            return isEffective;
        }

        public void setEffective(boolean effective) {
            isEffective = effective;
        }

        public String getSkuName() {
            return SkuName;
        }

        public void setSkuName(String SkuName) {
            this.SkuName = SkuName;
        }

        public List<ItemSon> getSkuItemList() {
            return SkuItemList;
        }

        public void setSkuItemList(List<ItemSon> SkuItemList) {
            this.SkuItemList = SkuItemList;
        }
    }

    /**
     * One entry in a SKU group. The price is held as text, so no number parsing or rounding
     * happens in this class.
     */
    public static class ItemSon implements Serializable {

        private long Id;
        private String SkuItemName;
        private String Price;

        /**
         * Leaves Id at 0 and both strings null. The two-argument constructor sets name and price
         * but also leaves Id at 0.
         */
        public ItemSon() {
        }

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public ItemSon(String skuItemName, String price) {
            SkuItemName = skuItemName;
            Price = price;
        }

        public String getSkuItemName() {
            return SkuItemName;
        }

        public void setSkuItemName(String SkuItemName) {
            this.SkuItemName = SkuItemName;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }
    }
}
