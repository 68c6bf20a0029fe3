/*
 * Serializable order summary: order number, numeric state with its text description, refund flag,
 * creation time and buyer details.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class CommodityOrderDto (
    var id: Int,
    var orderNumber: String,
    var state:Int,
    var stateDesc: String,
    var refunding:Boolean,//退款中
    var creationTime: String,
    var customerUserId: Int,//购买者信息
    var customerName: String,
    var customerHeadImage: String

) : Serializable
