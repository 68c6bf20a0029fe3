/*
 * Network response whose result field carries one GetLeaderShopDayIncome with both days' figures.
 */
package com.gardarix.meiyuexiu.bean

data class GetLeaderShopDayIncomeResult(
    var `result`: GetLeaderShopDayIncome//线线上本地昨日-今日收益
):NetBaseBean(){


}
