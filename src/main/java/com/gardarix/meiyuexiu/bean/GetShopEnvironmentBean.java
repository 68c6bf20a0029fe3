package com.gardarix.meiyuexiu.bean;

/** The answer to a shop profile update; only its success is read. */
public class GetShopEnvironmentBean extends NetBaseBean {
}
