/*
 * Holds one recharge order record: amount, plate, gun, site, time frame and its price, status,
 * user ID and timestamps.
 */
package com.selsara.android.order_pay.bean

data class RechargeOrderBean (

    val amount: String ,//充值金额
val carCode: String,//车牌号
val createTime: String,
val gunCode: String,
val id: Int,
val isDeleted: Int ,
val orderId: String ,
val siteName: String,
val status: Int,
val timeFrame: String,
val timeFramePrice: String,
val updateTime: String,
val userId: Int,
)
