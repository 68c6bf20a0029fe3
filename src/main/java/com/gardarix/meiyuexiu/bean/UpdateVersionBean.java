/*
 * Wraps the version offer in two levels. ResultBean holds the Android merchant entry, whose flag,
 * version code, download url and update text are all read-only.
 */
package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/** The newest app version on offer. */
public class UpdateVersionBean extends ZXBean<UpdateVersionBean.ResultBean> {
    public static class ResultBean implements Serializable {
        private AndroidVersionBean androidMerchantVersion;

        public AndroidVersionBean getAndroidMerchantVersion() {
            return androidMerchantVersion;
        }

        public static class AndroidVersionBean implements Serializable {
            /**
             * Because the field is named isAutoInstall, its getter carries the doubled prefix
             * isIsAutoInstall.
             */
            private boolean isAutoInstall;
            /**
             * versionCode is an int, so versions compare numerically rather than as text.
             */
            private int versionCode;
            private String url;
            private String updateContent;

            public boolean isIsAutoInstall() {
                return isAutoInstall;
            }

            public int getVersionCode() {
                return versionCode;
            }

            public String getUrl() {
                return url;
            }

            public String getUpdateContent() {
                return updateContent;
            }
        }
    }
}
