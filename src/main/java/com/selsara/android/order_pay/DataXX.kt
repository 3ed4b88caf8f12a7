/*
 * Groups order identifiers, buyer, status, error fields, amount and time into one immutable value.
 */
package com.selsara.android.order_pay

/**
 * amount is an Int and payTime a Long, while every other field is a non-null String.
 */
data class DataXX(
    val accounting: String,
    val amount: Int,
    val buyerId: String,
    val errCode: String,
    val errMsg: String,
    val hipOrderId: String,
    val merOrderId: String,
    val mid: String,
    val msgType: String,
    val orderDesc: String,
    val payTime: Long,
    val responseTimestamp: String,
    val status: String,
    val targetOrderId: String,
    val targetSys: String,
    val tid: String,
    val txnType: String
)
