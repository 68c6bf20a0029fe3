/*
 * Wraps the bound payout account in the shared envelope. ResultBean pairs the pay type with the
 * account's avatar and nickname, and all three can only be read.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/** The bound payout account: payType 0 Alipay, 1 WeChat. */
public class GetTransferUserBean extends ZXBean<GetTransferUserBean.ResultBean> {
    public static class ResultBean implements Serializable {
        private int payType;
        private String headImage;
        private String nickName;

        public int getPayType() {
            return payType;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
