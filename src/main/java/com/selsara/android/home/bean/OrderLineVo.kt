/*
 * Holds one order line's product, pricing and status data; every field, including prices and
 * quantity, is a plain string with no parsing or checks.
 */
package com.selsara.android.home.bean

data class OrderLineVo(
    val img: String,
    val orderAfterSaleStatus: String,
    val orderAppraiseStatus: String,
    val orderFinalPrice: String,
    val orderLineId: String,
    val orderTotalPrice: String,
    val quantity: String,
    val skuGroupStr: String,
    val skuId: String,
    val skuName: String,
    val spuId: String
)
