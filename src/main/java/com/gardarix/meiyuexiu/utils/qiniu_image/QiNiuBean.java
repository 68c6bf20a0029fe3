package com.gardarix.meiyuexiu.utils.qiniu_image;

import java.io.Serializable;

/**
 * The storage's answer to an upload ({hash, key}), read with Gson.
 */
public class QiNiuBean implements Serializable {
    private String hash;
    private String key;

    public String getHash() {
        return hash;
    }

    public String getKey() {
        return key;
    }
}
