// Part of the Qiniu storage replacement: the outcome of one upload (HTTP status, -1 when the
// request failed, and the answer's "error" text).
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
