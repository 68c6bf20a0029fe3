package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/** The answer carrying a Qiniu upload token. */
public class QiNiuNetBean extends ZXBean<QiNiuNetBean.Result> {
    public static class Result implements Serializable {
        /**
         * Null until set. It is neither checked nor cached here.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}
