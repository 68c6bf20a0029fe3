/*
 * Mutable Serializable record pairing scalar fields with a java.util.ArrayList of
 * LeaderCutSkuItem, and data-class equality compares that list element by element.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable
import java.util.ArrayList

data class GetCutSkusByLeader(
    var leaderId: Int,
    var skuName: String,
    var waitMinute: Int,
    var count: Int,
    var skuItemList: ArrayList<LeaderCutSkuItem>,
    var id: Int,
    var cutBaseId: Int,
    var isOpen: Boolean
) : Serializable
