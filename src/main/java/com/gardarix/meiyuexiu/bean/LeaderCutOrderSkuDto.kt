/*
 * Serializable mutable record pairing two SKU name strings with a Double price.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class LeaderCutOrderSkuDto(
    var cutSkuName: String,
    var cutSkuItemName: String,
    var price: Double
) : Serializable
