package com.selsara.android.order_pay

/**
 * 查询支付结果
 */
data class QueryPayResultBean(
    val code: Int,
    val data: DataXX
)
