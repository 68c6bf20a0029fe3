/*
 * Data class holding one mutable code string, extending NetBaseBean.
 */
package com.gardarix.meiyuexiu.bean

data class CodeNum(
    var codeNum: String
) : NetBaseBean()
