/*
 * Wraps a shop's goods categories as a list result. getAllCateById in ShopServiceIml delivers it
 * for the leaderId kept in MyApplication.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

/** The goods categories of a shop. */
public class GoodsListBean extends ZXBean<List<GoodsListBean.Result>> {
    public static class Result implements Serializable {
        private int id;
        private String cateName;
        private int num;

        public int getId() {
            return id;
        }

        /**
         * id and cateName have setters, so an entry can be built or renamed locally, while num can
         * only be read.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public int getNum() {
            return num;
        }
    }
}
