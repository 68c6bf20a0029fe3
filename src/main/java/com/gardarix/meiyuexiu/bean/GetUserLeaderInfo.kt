/*
 * Serializable holder pairing a list of MainLeaderInfo with a single SubLeaderInfo.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class GetUserLeaderInfo(
    var mainLeaderInfos: List<MainLeaderInfo>,
    var subLeaderInfo: SubLeaderInfo
):Serializable
