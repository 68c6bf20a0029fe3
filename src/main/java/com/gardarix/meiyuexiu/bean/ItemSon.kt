/*
 * Serializable commodity line with SKU, price and count; only id, name and picture URL are
 * mutable.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class ItemSon(
    var commodityId: Int, var commodityName: String, var commodityPictureUrl: String,
    val commoditySku: String, val commoditySkuId: Int, val retailPrice: Double,
    val commodityCount: Int, val commodityOrder: commodityOrder
) : Serializable
