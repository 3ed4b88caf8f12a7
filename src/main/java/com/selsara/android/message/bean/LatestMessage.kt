/*
 * Holds one message record: five strings plus a read flag, all immutable.
 */
package com.selsara.android.message.bean

data class LatestMessage(
    val content: String,
    val create_time: String,
    val group_name: String,
    val id: String,
    val read: Boolean,
    val subject: String
)
