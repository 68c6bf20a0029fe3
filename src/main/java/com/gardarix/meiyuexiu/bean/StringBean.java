package com.gardarix.meiyuexiu.bean;

/** An answer whose result is a string. */
public class StringBean extends ZXBean<String> {
}
