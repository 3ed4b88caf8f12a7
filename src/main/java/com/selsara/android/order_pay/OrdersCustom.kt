/*
 * Immutable value holder of six string fields, one named ordersId.
 */
package com.selsara.android.order_pay

data class OrdersCustom(
    val gfrxm: String,
    val gfrzjhm: String,
    val gfrzjlx: String,
    val id: String,
    val lxdh: String,
    val ordersId: String
)
