package com.selsara.android.order_pay

/**
 * 创建预订单返回
 */
data class PayRequestZuLin(
    val appScheme: String,
    val minipath: String,
    val miniuser: String,
    val msgType: String,
    val noncestr: String,
    val `package`: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String,
    val tn: String
)
