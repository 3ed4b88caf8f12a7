/*
 * Mirrors one dictionary entry with its code, label, value, type, sort order, status, remark,
 * creator and creation time.
 */
package com.selsara.android.home.bean

data class CheckoutCooperationBean(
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
    val remark: String,
    val status: String
)
