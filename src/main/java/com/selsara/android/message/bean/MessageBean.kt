/*
 * One message group entry: its latest message, unread count, icon, channel and scene.
 */
package com.selsara.android.message.bean

data class MessageBean(
    val channel: String,
    val group_code: String,
    val group_name: String,
    val icon: String,
    val id: String,
    val latest_message: LatestMessage,
    val scene: String,
    val un_read_num: Int
)
