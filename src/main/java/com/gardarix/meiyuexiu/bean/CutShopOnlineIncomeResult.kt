/*
 * Serializable summary holding a team count, an overall income and a list of per-shop
 * CutShopOnlineIncome entries.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class CutShopOnlineIncomeResult(
    var teamNum: Int,
    var totalIncome: Double,
    var cutShopProxyDtos: List<CutShopOnlineIncome>
) : Serializable {}
