package com.gardarix.meiyuexiu.bean

/**返佣金额*/
data class LeaderCash(var balance: Double) : NetBaseBean()
