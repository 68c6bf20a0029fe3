/*
 * Serializable data record with six mutable fields: name, description, two prices, id and flag.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class LeaderCutSkuItemInput (
    var skuItemName: String,
    var desc: String,
    var price: Double,
    var id: Int,
    var calculatePrice: Double,
    var skuFlag: String
): Serializable
