package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/**
 * The envelope of every answer: success, and the error when it failed. Subclasses add the
 * typed result.
 */
public class NetBaseBean implements Serializable {
    /**
     * Readable directly and through isSuccess; false until set.
     */
    public boolean success;
    /**
     * Null unless set. Read it only when success is false, and still allow for null.
     */
    public ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean implements Serializable {
        private String message;
        private String details;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }
}
