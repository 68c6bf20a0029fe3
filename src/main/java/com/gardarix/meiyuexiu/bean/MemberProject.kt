/*
 * Holds one sku entry with its name, two ids and a discount; Java-serializable.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class MemberProject(
    var leaderCardSkuId: Int,
    var skuName: String,
    var skuCutBaseId: Int,
    var discount: Double
): Serializable
