/*
 * Holds one dictionary entry with its label, value, sort order, type, status and audit fields;
 * fields typed Any accept any value.
 */
package com.selsara.android.home.ui_august_version.bean

data class CoopersationAreaBottomBean(
    val createBy: String,
    val createTime: Any,
    val cssClass: Any,
    val default: Boolean,
    val dictCode: Int,
    val dictLabel: String,
    val dictSort: Int,
    val dictType: String,
    val dictValue: String,
    val isDefault: String,
    val listClass: Any,
    val remark: Any,
    val status: String,
    val updateBy: Any,
    val updateTime: Any
)
