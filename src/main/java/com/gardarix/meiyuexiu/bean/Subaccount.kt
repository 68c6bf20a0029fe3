/*
 * Serializable page of SubaccountItem entries, with page size, page index and total counts kept
 * alongside.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class Subaccount(
    var pageSize: Int,
    var pageIndex: Int,
    var totalPageCount: Int,
    var totalCount: Int,
    var items: ArrayList<SubaccountItem>
) : Serializable
