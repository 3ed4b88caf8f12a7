/*
 * Holds one payment result record: order amount, ID, name and status, all as strings.
 */
package com.selsara.android.order_pay.bean

data class AnJuYiPayResultBean (
    /*
        * 订单金额
        */
    val orderAmt: String,

    /*
        * 订单ID
        */
    val orderId: String,

    /*
        * 订单名称
        */
    val orderName: String,
    /*
        * 订单状态
        */
    val orderStatus: String,
)
