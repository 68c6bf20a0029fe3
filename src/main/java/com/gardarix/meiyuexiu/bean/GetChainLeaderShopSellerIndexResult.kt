/*
 * Wraps a single GetChainLeaderShopSellerIndex in result while extending NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class GetChainLeaderShopSellerIndexResult (var result: GetChainLeaderShopSellerIndex): NetBaseBean()
