/*
 * Mutable serializable pair of a position id and its position text.
 */
package com.gardarix.meiyuexiu.bean

data class LeaderCutSkuItemPosition(
    var positionId: Int,
    var position: String
):java.io.Serializable
