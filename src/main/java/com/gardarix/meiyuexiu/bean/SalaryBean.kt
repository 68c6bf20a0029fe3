/*
 * Holds a leader's salary price for a month and type, plus a settable isSelect flag.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class SalaryBean(
    var leaderUserId: Int,
    var salaryPrice: Double,
    var salaryMonth: Int,
    var salaryType: Int,
    var id: Int,
    var isSelect:Boolean
):Serializable
