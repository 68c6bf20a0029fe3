/*
 * Serializable record of a leader's SKU cut, with its items held as JSON.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class AddOrUpdateLeaderCut(var leaderId: Int, var skuName: String, var leaderCutSkuItemInputJson: String, var id: Int) : Serializable {

}
