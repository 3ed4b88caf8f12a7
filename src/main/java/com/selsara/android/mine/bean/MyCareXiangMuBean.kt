/*
 * Wraps a code, a message, a list of Row entries and a total.
 */
package com.selsara.android.mine.bean

data class MyCareXiangMuBean(
    val code: Int,
    val msg: String,
    val rows: List<Row>,
    val total: Int
)
