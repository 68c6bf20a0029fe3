package com.gardarix.meiyuexiu.bean.commonbean;

/** Posted when a permission request answered, with its request code. */
public class PermissionsEventBean {
    private final int requestCode;

    /**
     * The code lets a receiver match this answer to the request it made.
     */
    public PermissionsEventBean(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
