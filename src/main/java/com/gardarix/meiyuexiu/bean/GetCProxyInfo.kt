/*
 * Holds an amount together with achieved and total order counts.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class GetCProxyInfo(var amount: Double, var achieveOrderNum: Int, var totalOrderNum: Int) : Serializable
