/*
 * Wraps a java.util.ArrayList of GetCutSkusByLeader in result, extending NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

import java.util.ArrayList

data class GetCutSkusByLeaderResult (var result: ArrayList<GetCutSkusByLeader>): NetBaseBean()
