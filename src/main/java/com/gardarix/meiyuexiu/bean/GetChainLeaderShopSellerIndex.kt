/*
 * Holds nine mutable numeric totals as one Serializable value, with data-class equals, hashCode
 * and copy covering all nine.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class GetChainLeaderShopSellerIndex(
    var dayAmount: Double,
    var dayNum: Int,
    var monthAmount: Double,
    var monthNum: Int,
    var sellWithdrawAmount: Double,
    var shareOut: Double,
    var shareIn: Double,
    var shareWithdrawAmount: Double,
    var rebateAmount: Double
) : Serializable
