/*
 * Immutable data class of five strings, compared and copied by value.
 */
package com.selsara.android.order_pay

data class OrgInfo(
    val mobile: String,
    val nickName: String,
    val orgName: String,
    val projectName: String,
    val subscribeNo: String
)
