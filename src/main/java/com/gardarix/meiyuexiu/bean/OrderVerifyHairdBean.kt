/*
 * Carries one order record: order number, payment type and time, customer and shop details, an
 * order state code, the total and paid prices, and the order's sku lines; Java-serializable.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable
import java.util.ArrayList

data class OrderVerifyHairdBean(
    var orderNumber: String,
    var payType: Int,
    var payTime: String,
    var id: Int,
    var customerName: String,
    var customerUserPhone: String,
    var leaderOrderCutState: Int,
    var subHeaderImg: String,
    var leaderCutOrderSkuDtos: ArrayList<LeaderCutOrderSkuDto>,
    var shopName: String,
    var leaderId: String,
    var customerUserId: String,
    var totalPrice: Double,
    var totalPayPrice: Double,
    var detailAddress: String
):Serializable
