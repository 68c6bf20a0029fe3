/*
 * Response envelope that extends NetBaseBean and carries one GetUserLeaderInfo in result.
 */
package com.gardarix.meiyuexiu.bean

data class GetUserLeaderInfoResult(
    var result: GetUserLeaderInfo
) : NetBaseBean()
