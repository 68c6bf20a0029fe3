/*
 * Network response that wraps a single CProxyRecharge and extends NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class CProxyRechargeResult(var result: CProxyRecharge):NetBaseBean()
