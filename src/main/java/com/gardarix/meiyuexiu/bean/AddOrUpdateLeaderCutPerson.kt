/*
 * Serializable record linking a subId to a base SKU, with its items held as JSON.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class AddOrUpdateLeaderCutPerson(var subId: Int, var leaderCutBaseSkuId: Int, var leaderCutBaseSkuItemInputJson: String) : Serializable {

}
