/*
 * Carries a single GetCProxyInfo in result, on top of what NetBaseBean holds.
 */
package com.gardarix.meiyuexiu.bean

data class GetCProxyInfoResult(var result: GetCProxyInfo) : NetBaseBean()
