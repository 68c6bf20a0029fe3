/*
 * Serializable record pairing one barber shop with its total online income.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class CutShopOnlineIncome(
    var subUserId: Int,//理发店id
    var subName: String,//理发店名称
    var headerImg: String,//头像
    var totalIncome: Double

) : Serializable {}
