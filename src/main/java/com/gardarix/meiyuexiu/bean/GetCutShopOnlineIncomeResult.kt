/*
 * Wraps one CutShopOnlineIncomeResult in the mutable result property, extending NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class GetCutShopOnlineIncomeResult (var result: CutShopOnlineIncomeResult): NetBaseBean()
