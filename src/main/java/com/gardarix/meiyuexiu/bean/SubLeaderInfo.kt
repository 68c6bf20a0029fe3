package com.gardarix.meiyuexiu.bean

import java.io.Serializable

/**
 * Ids here are Int, while SubAccountDto uses Long for them. The address field is described as a
 * distance from the user, not a location. shopAddress holds the location.
 */
data class SubLeaderInfo(
        var subId: Int,       //子账号id
        var leaderId: Int,    //leader
        var firstType: Int,   //专业类型
        var shopName: String, //店名
        var desc: String,     //describe
        var position: String, //位置(如 后场)
        var isChain: Boolean, //是否连锁
        var personImg: String,    //证件照
        var expertSkill: String,  //专长
        var empStaffRate: Double,   //评分
        var address: String,    //离你多远
        var shopAddress: String, //店铺地址
        var subPic: String,      //员工作品
        var shopImg: String      //店铺图片
) : Serializable
