/*
 * Plain pair of a sub-user's numeric id and name.
 */
package com.gardarix.meiyuexiu.bean

data class AssissList(var subUserId:Int,var subName:String)
