/*
 * Holds a ProxyIncomeDto list together with a count and a totalIncome value.
 */
package com.gardarix.meiyuexiu.bean

data class TotalProxyDto(
    var proxyIncomeDtoList: List<ProxyIncomeDto>,
    var count: Int,
    var totalIncome: Double
)
