/*
 * Serializable record pairing a card SKU name and Double ratio with cutBaseId.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class Commission(
    var cutBaseId:Int,
    var cardSkuName:String,
    var cardRatio:Double

)  : Serializable
