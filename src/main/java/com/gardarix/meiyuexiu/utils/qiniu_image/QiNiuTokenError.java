package com.gardarix.meiyuexiu.utils.qiniu_image;

/**
 * A failed upload: the storage's status code (e.g. 401 for an expired token) and its message.
 */
public class QiNiuTokenError extends Exception {
    private final int statusCode;
    private final String error;

    public QiNiuTokenError(int statusCode, String error) {
        super(statusCode + " " + error);
        this.statusCode = statusCode;
        this.error = error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getError() {
        return error;
    }
}
