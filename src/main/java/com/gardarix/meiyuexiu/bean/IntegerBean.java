package com.gardarix.meiyuexiu.bean;

/** An answer whose result is the id of the row written. */
public class IntegerBean extends ZXBean<Integer> {
}
