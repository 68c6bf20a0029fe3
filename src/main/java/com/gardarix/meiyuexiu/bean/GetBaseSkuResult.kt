/*
 * Carries a list of GetBaseSku in result, on top of what NetBaseBean holds.
 */
package com.gardarix.meiyuexiu.bean

data class GetBaseSkuResult(var result: List<GetBaseSku>) : NetBaseBean()
