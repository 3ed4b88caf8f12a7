/*
 * Wraps a code, a message, a list of RowRentingFangYuan rows and a total.
 */
package com.selsara.android.mine.bean

data class MyCareRentingFangYuanBean(
    val code: Int,
    val msg: String,
    val rows: List<RowRentingFangYuan>,
    val total: Int
)
