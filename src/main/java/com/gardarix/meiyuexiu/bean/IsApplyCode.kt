/*
 * Response type that adds a single Boolean flag to NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class IsApplyCode(
    var flag: Boolean
) : NetBaseBean()
