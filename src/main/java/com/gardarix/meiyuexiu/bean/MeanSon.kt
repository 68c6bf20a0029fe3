/*
 * Serializable grouping of LeaderCutSkuItem values, one assort item plus a list, with total and
 * chosen counts.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class MeanSon(
    var assortSku: Int,
    var skuFlag: String,
    var totalNum: Int,
    var chooseNum: Int,
    var assortDto: LeaderCutSkuItem,
    var itemSetDtos: List<LeaderCutSkuItem>
):Serializable
