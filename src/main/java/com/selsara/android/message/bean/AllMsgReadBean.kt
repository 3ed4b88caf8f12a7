/*
 * Immutable holder for one String value, with equality, hashing and copy by value.
 */
package com.selsara.android.message.bean

data class AllMsgReadBean(
    val a: String
)
