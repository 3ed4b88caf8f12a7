/*
 * Carries one chat entry's text, image, path, icon and type as plain values.
 */
package com.selsara.android.home.bean

/**
 * Every field is non-nullable, so each value must be supplied when an instance is created.
 */
data class HomeChatBean(
    val activeCount: String,
    val areaCode: String,
    val chatContent: String,
    val chatImage: String,
    val chatName: String,
    val chatPath: String,
    val chatType: Int,
    val contentList: List<String>,
    val createTime: String,
    val id: Int,
    val isDeleted: Int,
    val wxOriginId: String,
    val chatIcon: String
)
