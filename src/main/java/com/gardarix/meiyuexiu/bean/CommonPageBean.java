package com.gardarix.meiyuexiu.bean;

import java.io.Serializable;

/** Paging state of a list: how many pages there are. */
public class CommonPageBean implements Serializable {
    /**
     * Total number of pages; 0 until set.
     */
    private int totalPageCount;

    public int getTotalPageCount() {
        return totalPageCount;
    }

    public void setTotalPageCount(int totalPageCount) {
        this.totalPageCount = totalPageCount;
    }
}
