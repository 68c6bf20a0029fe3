/*
 * Serializable recharge outcome holding a trade number, a payment body and a success flag.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class CProxyRecharge(var outTradeNo: String, var payBody: String, var success: Boolean) : Serializable
