/*
 * Describes a page of goods as nested types. Result holds the Item list, each Item carries its
 * spec groups as LeaderShopSkuDto, and each group lists AddOrUpdateDetailBean.ItemSon entries. A
 * goods read here therefore shares its spec entry type with the request that adds or updates
 * goods. GetShopDetailCouponByLeaderId in ShopServiceIml fills it, sending the fixed values 100
 * and 1 after the category id.
 */
package com.gardarix.meiyuexiu.bean;

import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateDetailBean;
import java.io.Serializable;
import java.util.List;

/** One page of goods with their specs. */
public class GoodsManagerListBean extends ZXBean<GoodsManagerListBean.Result> {
    public static class Result implements Serializable {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item implements Serializable {
        private int id;
        private String name;
        private String imgUrl;
        private String otherImgUrl;
        private String description;
        /**
         * price is a String here, unlike the double prices of the order types, so it has to be
         * parsed before any arithmetic.
         */
        private String price;
        private int cateId;
        private String cateName;
        private String tag;
        private List<LeaderShopSkuDto> shopSkuList;
        /**
         * typeIndex has the only setter of Item, so it is the one field that can be changed after
         * the page arrives.
         */
        private int typeIndex;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOtherImgUrl() {
            return otherImgUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public int getCateId() {
            return cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public String getTag() {
            return tag;
        }

        public List<LeaderShopSkuDto> getShopSkuList() {
            return shopSkuList;
        }

        public int getTypeIndex() {
            return typeIndex;
        }

        public void setTypeIndex(int typeIndex) {
            this.typeIndex = typeIndex;
        }
    }

    public static class LeaderShopSkuDto implements Serializable {
        private String skuName;
        /**
         * The entries reuse AddOrUpdateDetailBean.ItemSon, so a change to that request type also
         * changes what this list holds.
         */
        private List<AddOrUpdateDetailBean.ItemSon> skuItemList;

        public String getSkuName() {
            return skuName;
        }

        public List<AddOrUpdateDetailBean.ItemSon> getSkuItemList() {
            return skuItemList;
        }
    }
}
