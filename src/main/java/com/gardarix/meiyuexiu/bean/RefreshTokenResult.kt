/*
 * Wraps a RefreshToken in the result field of a NetBaseBean subclass.
 */
package com.gardarix.meiyuexiu.bean

data class RefreshTokenResult(
    var result: RefreshToken
) : NetBaseBean()
