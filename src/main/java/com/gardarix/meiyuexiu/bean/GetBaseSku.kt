/*
 * Groups a list of GetBaseSkuSon entries under one id and name, with an isOpen flag.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class GetBaseSku(

        var id: Int,
        var baseSkuName: String,
        var cutBaseSkuItemList: List<GetBaseSkuSon>,
        var isOpen: Boolean
) : Serializable
