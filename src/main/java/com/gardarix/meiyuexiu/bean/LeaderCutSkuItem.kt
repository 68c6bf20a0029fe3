/*
 * Serializable mutable record for one SKU item: name, prices, selection flag, coupons and position
 * entries; as a data class, equality and copy use all sixteen constructor properties.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class LeaderCutSkuItem (
    var skuItemName: String,
    var price: Double,
    var id: Int,
    var skuId: Int,
    var skuItemId: Int,
    var isSelect: Boolean,
    var desc: String,
    var discountPrice: Double,
    var returnCoinPrice: Double,
    var calculatePrice: Double,
    var leaderCutCouponList: List<LeaderCutCoupon>,
    var skuFlag: String,
    var skuBrand: String,
    var itemMinute: Int,
    var skuName: String,
    var skuItemPositionDtos: List<LeaderCutSkuItemPosition>
): Serializable
