/*
 * Carries a commit-order reply: error code and message, order identifiers, status, signature
 * fields, total amount and a nested PayRequestZuLin.
 */
package com.selsara.android.order_pay

/**
 * totalAmount and responseTimestamp are Strings, so arithmetic or time comparison needs parsing
 * first.
 */
data class ZuLinCommitOrderBean(
    val errCode: String,
    val errMsg: String,
    val hipOrderId: String,
    val merOrderId: String,
    val mid: String,
    val msgType: String,
    val payRequest: PayRequestZuLin,
    val payeeChannelNo: String,
    val responseTimestamp: String,
    val sign: String,
    val signType: String,
    val status: String,
    val tid: String,
    val totalAmount: String
)
