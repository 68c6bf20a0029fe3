/*
 * Serializable wrapper holding one read-only list of LeaderCutSkuItem entries.
 */
package com.gardarix.meiyuexiu.bean

data class LeaderCutSkuItemResult(
    var skuItemList:List<LeaderCutSkuItem>
):java.io.Serializable
