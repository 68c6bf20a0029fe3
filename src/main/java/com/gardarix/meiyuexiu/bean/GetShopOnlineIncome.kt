/*
 * Network response whose result field holds a TotalProxyDto, built on NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class GetShopOnlineIncome(
    var `result`: TotalProxyDto//团队收益列表
) : NetBaseBean()
