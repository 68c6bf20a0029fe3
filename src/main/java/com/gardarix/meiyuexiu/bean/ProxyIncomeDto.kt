/*
 * Holds one income entry for an order item, with its settlement flag and time, as serializable
 * data.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class ProxyIncomeDto(
    var userId: Int,
    var commodityOrderItemId: Int,
    var income: Double,
    var settled: Boolean,
    var settledTime: String,
    var proxyIncomeType: Int,
    var commodityOrderItem: CommodityOrderItemDto,
    var id: Int
) : Serializable
