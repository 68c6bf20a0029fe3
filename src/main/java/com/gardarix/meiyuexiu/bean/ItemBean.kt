/*
 * Serializable model whose five fields are all nullable, so readers must handle null.
 */
package com.gardarix.meiyuexiu.bean

data class ItemBean(var imgUrl:String?,var strLeft:String?,var strCenter:String?,var isSelect:Boolean?,var id:Long?):
    java.io.Serializable
