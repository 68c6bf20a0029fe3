package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/**
 * An answer to a command: its result says whether the command succeeded, with a message.
 */
public class CommonBean extends NetBaseBean {
    /**
     * May be null when a response carries no result; check before reading isSuccess().
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * msg accompanies both success and failure.
     */
    public static class Result implements Serializable {
        private boolean success;
        private String msg;

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
