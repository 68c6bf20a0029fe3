package com.gardarix.meiyuexiu.bean;

/**
 * An answer whose result is of type T.
 */
public class ZXBean<T> extends NetBaseBean {
    /**
     * The typed payload; null until set, so check it before use.
     */
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
