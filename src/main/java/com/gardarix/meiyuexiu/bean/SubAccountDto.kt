package com.gardarix.meiyuexiu.bean

import java.io.Serializable

/**
 * Order counts are held separately, so totalOrderNum is not computed from newOrderNum and
 * onOrderNum here. Both id and leaderId are described as leaderId, but they have different types.
 */
data class SubAccountDto(
        var subUserId: Long,     //子账号id
        var leaderId: Long,       //leaderId
        var headerImg: String,   //头像
        var subName: String,     //名字
        var newOrderNum: Int,      //新订单数
        var onOrderNum: Int,       //进行中的订单
        var id: Int,             //leaderId
        var position: String,    //位置(如 后场)
        var isCheck: Boolean,    //是否被选中
        var totalOrderNum: Int     //总订单数
) : Serializable
