/*
 * One entry in a GetBaseSku list, with its own id, subId and leaderCutBaseSkuId, two prices (price
 * and calculatePrice), a description and a skuFlag string.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class GetBaseSkuSon(

        var id: Int,
        var subId: Int,
        var leaderCutBaseSkuId: Int,
        var baseSkuItemName: String,
        var price: Double,
        var calculatePrice: Double,
        var desc: String,
        var skuFlag: String
) : Serializable
