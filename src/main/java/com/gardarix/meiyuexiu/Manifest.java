/*
 * Exposes the app's custom JPush message permission name as a constant.
 */
package com.gardarix.meiyuexiu;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.gardarix.meiyuexiu.permission.JPUSH_MESSAGE";
  }
}
