/*
 * Response wrapper with msg and code; data is nullable, so readers must handle null.
 */
package com.selsara.android.mine.bean

data class GjjPayResult(
    val msg: String,
    val code: Int,
    val data: MultiGoodOrderBean?,
)
