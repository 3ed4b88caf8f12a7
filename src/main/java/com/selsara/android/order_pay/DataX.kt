/*
 * Groups order identifiers, status, error, signature and amount fields with a nested PayRequest
 * into one immutable value.
 */
package com.selsara.android.order_pay

/**
 * Every property is non-null, so each one must be supplied when an instance is built.
 */
data class DataX(
    val errCode: String,
    val errMsg: String,
    val hipOrderId: String,
    val merOrderId: String,
    val mid: String,
    val msgType: String,
    val payRequest: PayRequest,
    val payeeChannelNo: String,
    val responseTimestamp: String,
    val sign: String,
    val signType: String,
    val status: String,
    val tid: String,
    val totalAmount: String
)
