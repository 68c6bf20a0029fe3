/*
 * Holds a leader user's named rule, with its ratios, position ids and position names all kept as
 * strings.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class Royalty(
        var leaderUserId: Int,
        var targetRatioStr: String,
        var positionIdStr: String,
        var name: String,
        var positionIdNameStr: String,
        var id: Int
):Serializable
