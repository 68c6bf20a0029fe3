/*
 * Serializable record of one named SKU item with three price fields, a minute count and a nested
 * MeanSon, itself Serializable.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class MealProject(
    var id: Int,
    var skuItemName: String,
    var price: Double,
    var discountPrice: Double,
    var calculatePrice: Double,
    var remark: String,
    var skuFlag: String,
    var itemMinute: Int,
    var leaderCutItemSet: MeanSon
):Serializable
