package com.gardarix.meiyuexiu.bean

import java.io.Serializable

/**
 * Team income totals, split into online, offline and commission figures. Serializable, so it can
 * be passed in a Bundle or Intent.
 */
data class GetLeaderShopIncome(
    var leaderId: Int,//领导Id
    var shopTotalIncome: Double,//线上总金额
    var shopArrTotalIncome: Double,//	线上总提成金额
    var shopTotalOrderNum: Int,//	线上总订单数量
    var shareTotalIncome: Double,//线下总金额
    var shareArrTotalIncome: Double,//线下总提成
    var shareTotalOrderNum: Int,// 线下总服务订单数量
    var totalArrNum: Double,//团队总提成
    var balance: Double//可提现金额
):Serializable
