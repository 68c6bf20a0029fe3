/*
 * Reply bean whose result carries the counts of on, off and draft goods and the shop's categories.
 * Each Cate pairs the server fields with two values that can change after parsing. The checked
 * flag and the items list are the only fields with setters.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

/** Goods counts by status and the categories of a shop. */
public class CateAndNumBean extends ZXBean<CateAndNumBean.Result> {
    public static class Result implements Serializable {
        private int onNum;
        private int offNum;
        private int draftNum;
        private List<Cate> leaderShopDetailCateDto;

        public int getOnNum() {
            return onNum;
        }

        public int getOffNum() {
            return offNum;
        }

        public int getDraftNum() {
            return draftNum;
        }

        public List<Cate> getLeaderShopDetailCateDto() {
            return leaderShopDetailCateDto;
        }
    }

    public static class Cate implements Serializable {
        private int id;
        private String cateName;
        private int num;
        /**
         * false until setChecked is called, unless the parsed data sets it.
         */
        private boolean checked;
        /**
         * Stays as parsed, possibly null, until setItems replaces it.
         */
        private List<GoodsManagerListBean.Item> items;

        public int getId() {
            return id;
        }

        public String getCateName() {
            return cateName;
        }

        public int getNum() {
            return num;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<GoodsManagerListBean.Item> getItems() {
            return items;
        }

        public void setItems(List<GoodsManagerListBean.Item> items) {
            this.items = items;
        }
    }
}
