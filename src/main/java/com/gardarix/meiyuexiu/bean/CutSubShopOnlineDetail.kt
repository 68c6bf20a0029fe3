/*
 * Holds one page of a paged listing: page size, page index, page and item totals, and that page's
 * items.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class CutSubShopOnlineDetail(var pageSize: Int,
                                  var pageIndex: Int, var totalPageCount: Int, var totalCount: Int, var items: List<Item>) : Serializable
