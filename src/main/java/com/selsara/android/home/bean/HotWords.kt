/*
 * Immutable dictionary-entry record with Int code and sort order, plus String label, type, value
 * and status.
 */
package com.selsara.android.home.bean

data class HotWords(
    val createBy: String,
    val createTime: String,
    val default: Boolean,
    val dictCode: Int,
    val dictLabel: String,
    val dictSort: Int,
    val dictType: String,
    val dictValue: String,
    val isDefault: String,
    val listClass: String,
    val status: String
)
