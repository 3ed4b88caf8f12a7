/*
 * Holds an order's times, amounts and display flag, all as immutable strings.
 */
package com.selsara.android.order_pay

data class OrderInfo(
    val createTime: String,
    val nowTime: String,
    val orderEndTime: String,
    val orderStartTime: String,
    val orderType: String,
    val payAmount: String,
    val remark: String,
    val isShow: String,
    val balanceAmount: String
)
