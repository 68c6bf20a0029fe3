/*
 * Serializable entry with an income amount, settled state, settledTime and IDs. Java serialization
 * also writes the nested AddOrUpdateDetailBean.ItemSon, so that type must be serializable too.
 */
package com.gardarix.meiyuexiu.bean

import com.gardarix.meiyuexiu.bean.netrequestbean.AddOrUpdateDetailBean

data class Item(
    var userId: Int,
    var commodityOrderItemId: Int,
    var income: Double,
    var settled: Boolean,
    var settledTime: String,
    var proxyIncomeType: Int,
    var id: Int,
    var commodityOrderItem: AddOrUpdateDetailBean.ItemSon
): java.io.Serializable
