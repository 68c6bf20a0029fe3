/*
 * Serializable order line item with commodity, SKU, retail price and count, embedding its full
 * CommodityOrderDto.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class CommodityOrderItemDto(
    var commodityId:Int,
    var commodityName:String,
    var commodityPictureUrl:String,
    var commoditySku:String,
    var commoditySkuId:Int,
    var retailPrice:Double,
    var commodityCount:Int,
    var commodityOrder: CommodityOrderDto
) : Serializable
