/*
 * Serializable holder of an Int takeOrder and a SubAccountDto list.
 */
package com.gardarix.meiyuexiu.bean

data class HairdOrderCenterAll(
    var takeOrder: Int,
    var subAccountList: List<SubAccountDto>
):java.io.Serializable
