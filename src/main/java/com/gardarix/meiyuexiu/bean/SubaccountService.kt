/*
 * Serializable service entry nested in SubaccountItem, carrying sku and sku item ids and names,
 * wait minutes and price.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class SubaccountService(
    var subUserId: Int,
    var skuId: Int,
    var skuName: String,
    var waitMinute: Int,
    var skuItemId: Int,
    var skuItemName: String,
    var price: Double,
    var id: Int
) : Serializable
