/*
 * Serializable mutable record holding an Int type code, a Double deductPrice and a deadTime
 * string.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class LeaderCutCoupon(var cutCouponType: Int, var deductPrice: Double, var deadTime: String) : Serializable
