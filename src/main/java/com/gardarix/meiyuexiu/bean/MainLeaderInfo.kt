/*
 * Mutable serializable record of a leader id, a type, shop name, image, address and empStaffRate.
 */
package com.gardarix.meiyuexiu.bean

data class MainLeaderInfo(
    var leaderId: Int,
    var firstType: Int,
    var shopName: String,
    var shopImg: String,
    var shopAddress: String,
    var empStaffRate: Double
):java.io.Serializable
