/*
 * Network response whose result field carries one GetCutSubShopOnlineDetail, built on NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class GetCutSubShopOnlineDetailResult(
    var `result`: GetCutSubShopOnlineDetail//分页线上店铺明细
):NetBaseBean(){


}
