/*
 * Wraps the goods offered for a coupon, as getRemainDetail in ShopServiceIml returns them for the
 * leaderId in MyApplication. Each Result carries id, name, image and category, all read-only.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;
import java.util.List;

/** Goods that can be picked for a coupon. */
public class SelectGoodsBean extends ZXBean<List<SelectGoodsBean.Result>> {
    public static class Result implements Serializable {
        private int id;
        private String name;
        private String imgUrl;
        private int cateId;
        private String cateName;
        /**
         * checked is the only writable field, so a picking screen can mark goods in place without
         * copying the list.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getCateId() {
            return cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
