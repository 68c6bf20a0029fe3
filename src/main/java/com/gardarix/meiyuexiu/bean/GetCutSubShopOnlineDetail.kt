/*
 * Pairs totalIncome with proxyIncomeDtoList, which holds one CutSubShopOnlineDetail rather than a
 * list.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class GetCutSubShopOnlineDetail (var totalIncome: Double, var proxyIncomeDtoList: CutSubShopOnlineDetail): Serializable
