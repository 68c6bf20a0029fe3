/*
 * Mutable serializable holder for one sku item: ids, name, two prices, description and flag.
 */
package com.gardarix.meiyuexiu.bean

data class LeaderCutSkuItemInputPerson(
    var subId: Int,
    var leaderCutBaseSkuId: Int,
    var baseSkuItemName: String,
    var price: Double,
    var calculatePrice: Double,
    var id: Int,
    var desc: String,
    var skuFlag: String
):java.io.Serializable
