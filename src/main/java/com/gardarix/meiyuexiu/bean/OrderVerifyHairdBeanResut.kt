/*
 * Wraps a single OrderVerifyHairdBean as result, extending NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class OrderVerifyHairdBeanResut(
    var result: OrderVerifyHairdBean
):NetBaseBean()
