/*
 * Response envelope that extends NetBaseBean and carries one HairdOrderCenterAll in result.
 */
package com.gardarix.meiyuexiu.bean

data class HairdOrderCenterAllAdapterResult(
    var result: HairdOrderCenterAll
) : NetBaseBean()
