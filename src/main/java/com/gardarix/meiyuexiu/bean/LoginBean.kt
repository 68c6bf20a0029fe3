/*
 * Holds an access and refresh token pair as a Serializable value.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class LoginBean(var access_token:String,var refresh_token:String):Serializable{

}
