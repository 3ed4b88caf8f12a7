/*
 * Immutable holder for a response's code, request id, time, user name and portrait.
 */
package com.selsara.android.rong_im

data class OtherUserHeadNickBean(
    val code: Int,
    val create_time: String,
    val request_id: String,
    val user_name: String,
    val user_portrait: String
)
