/*
 * Flat display row with text, time, group code and unread count.
 */
package com.selsara.android.message.bean

data class MyListMsg(
    val icon: String,
    val title:String,
    val content: String,
    val group_code:String,
    val id: String,
    val un_read_num:Int,
    val time:String
)
