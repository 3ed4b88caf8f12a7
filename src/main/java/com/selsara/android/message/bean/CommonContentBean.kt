/*
 * Immutable record of five String fields, compared by value as a data class.
 */
package com.selsara.android.message.bean

data class CommonContentBean(
    val businessModule: String,
    val createTime: String,
    val id: String,
    val message: String,
    val sort: String
)
