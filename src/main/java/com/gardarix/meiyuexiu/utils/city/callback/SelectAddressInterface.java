/*
 * Callback that receives a chosen area as one, two or four strings.
 */
package com.gardarix.meiyuexiu.utils.city.callback;

public interface SelectAddressInterface {

    void setAreaString(String area);

    void setAreaString(String province, String city);

    void setAreaString(String province, String city, String county, String street);
}
