/*
 * Wraps a Subaccount as the result field of a NetBaseBean subclass.
 */
package com.gardarix.meiyuexiu.bean

data class SubaccountResult(
    var result: Subaccount
) : NetBaseBean()
