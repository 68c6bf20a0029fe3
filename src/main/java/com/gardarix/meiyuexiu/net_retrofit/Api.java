/*
 * Static entry points for the user and shop service implementations. Each call goes through
 * getInstance().create() on the matching implementation.
 */
package com.gardarix.meiyuexiu.net_retrofit;

import com.gardarix.meiyuexiu.net_retrofit.iml.ShopServiceIml;
import com.gardarix.meiyuexiu.net_retrofit.iml.UserServiceIml;

public class Api {

    public static UserServiceIml getUserServiceIml(){
        return UserServiceIml.getInstance().create();
    }

    public static ShopServiceIml getShopServiceIml(){
        return ShopServiceIml.getInstance().create();
    }
}
