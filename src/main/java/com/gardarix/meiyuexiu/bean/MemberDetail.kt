/*
 * Serializable record of a card SKU tied to shop and user ids, with sell and invest prices,
 * quantity, type, buy flag and a MemberProject list.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class MemberDetail(
    var leaderShopId: Int,
    var shopUserId: Int,
    var cardSkuName: String,
    var cutBaseId: Int,
    var sellPrice: Double,
    var investPrice: Double,
    var num: Int,
    var leaderCardType: Int,
    var id: Int,
    var buyFlag: Int,
    var cardSkuItemList: List<MemberProject>
):Serializable
