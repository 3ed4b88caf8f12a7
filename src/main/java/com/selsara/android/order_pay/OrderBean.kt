/*
 * Holds one order's details as an immutable record, nesting its custom entries as a list.
 */
package com.selsara.android.order_pay

/**
 * All properties are non-null vals set at construction; refundAmount is the only number, while
 * deposit and times are kept as strings.
 */
data class OrderBean(
    val companyId: String,
    val companyName: String,
    val contractId: String,
    val createTime: String,
    val deposit: String,
    val houseCustomId: String,
    val houseId: String,
    val orderId: String,
    val orderNumber: String,
    val orderType: String,
    val ordersCustomList: List<OrdersCustom>,
    val paymentMethod: String,
    val projectBaseName: String,
    val reasonForCancellation: String,
    val refundAmount: Double,
    val refundInstructions: String,
    val refundMethod: String,
    val status: String,
    val yxbj: String,
    val zdgbsj: String,
    val currentTime: String,
    val buildingName: String,
    val unitName: String,
    val floor: String,
    val fh: String,
    val houseAddress: String
)
