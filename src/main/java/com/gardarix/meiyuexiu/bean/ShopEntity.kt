package com.gardarix.meiyuexiu.bean

/**
 * 理发店详情
 */
data class ShopEntity (var userId:Int, var shopName:String, var firstType:Int, var perCosume:Double,
                          var address:String, var detailAddress:String, var phone:String, var beginTime:String,
                          var endTime:String, var lng:Double, var lat:Double, var tradeArea:String,
                          var description:String, var shopImg:String, var shopEnvImg:String, var distance:Double,
                          var isAttention:Boolean, var totalAppointNum:Int, var id:Int ){}
