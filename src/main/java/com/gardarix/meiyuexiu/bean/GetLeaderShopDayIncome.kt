/*
 * Holds today's and yesterday's income, as Double amounts, with matching Int order counts.
 */
package com.gardarix.meiyuexiu.bean

data class GetLeaderShopDayIncome(
    var todayIncome: Double,
    var todayOrderNum: Int,
    var yesterdayIncome: Double,
    var yesterdayOrderNum: Int
)
