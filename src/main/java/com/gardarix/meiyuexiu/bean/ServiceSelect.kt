/*
 * Plain Serializable data holder pairing two integer ids with a name string.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class ServiceSelect(
        var cutSkuId: Int,
        var cutSkuItemId: Int,
        var skuName: String
) : Serializable
