/*
 * Holds an event's timing, images and integer style type, with every time kept as a string.
 */
package com.selsara.android.home.bean

data class HomeSecondKillInfoBean(
    val backgroundImage: String,
    val endTime: String,
    val eventId: String,
    val now: String,
    val startTime: String,
    val styleImage: String,
    val styleType: Int
)
