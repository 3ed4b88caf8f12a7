/*
 * Pairs an integer code with a DataX payload in an immutable data class.
 */
package com.selsara.android.order_pay

data class PayBean(
    val code: Int,
    val data: DataX
)
