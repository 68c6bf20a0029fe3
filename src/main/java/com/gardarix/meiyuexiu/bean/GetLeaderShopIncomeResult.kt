/*
 * Network response whose result field wraps one GetLeaderShopIncome team income summary.
 */
package com.gardarix.meiyuexiu.bean

data class GetLeaderShopIncomeResult(
    var `result`: GetLeaderShopIncome//	团队收益
):NetBaseBean(){}
