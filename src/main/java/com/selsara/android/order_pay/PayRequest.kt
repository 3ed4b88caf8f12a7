package com.selsara.android.order_pay

/**
 * 支付请求信息
 */
data class PayRequest(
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
