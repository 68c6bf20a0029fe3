/*
 * Carries a LoginBean token pair in the result field of a NetBaseBean response.
 */
package com.gardarix.meiyuexiu.bean

data class WinXinAuthLoginResult(var result:LoginBean):NetBaseBean()
