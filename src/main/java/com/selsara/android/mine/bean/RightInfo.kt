/*
 * Immutable record of one right: ids, names, description, icon and an integer type.
 */
package com.selsara.android.mine.bean

data class RightInfo(
    val rightCode: String,
    val rightDesc: String,
    val rightIcon: String,
    val rightId: Long,
    val rightName: String,
    val rightShortName: String,
    val type: Int
)
