/*
 * Serializable record of one order: state code plus description, refund flag, creation time,
 * customer details; only id is mutable.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class commodityOrder(
    var id: Int,
    val orderNumber: String,
    val state: Int,
    val stateDesc: String,
    val refunding: Boolean,
    val creationTime: String,
    val customerUserId: Int,
    val customerName: String,
    val customerHeadImage: String
):Serializable
