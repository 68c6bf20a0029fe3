/*
 * Serializable record of one subaccount with its shop, contact and image fields. Its
 * leaderCutSkillList holds SubaccountService entries, which must also be Serializable for this
 * object to serialize.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class SubaccountItem(
    var subUserId: Int,
    var leaderId: Int,
    var shopName: String,
    var leaderSubState: Byte,
    var desc: String,
    var cutNum: Int,
    var headerImg: String,
    var subName: String,
    var phone: String,
    var leaderCutSkillList: ArrayList<SubaccountService>,
    var id: Int
) : Serializable
