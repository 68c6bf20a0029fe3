/*
 * Network response carrying one price value and extending NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class ApplyAmount(var price: Double):NetBaseBean()
