/*
 * Wraps exactly one UserInfo under the userInfo property and adds no other fields.
 */
package com.selsara.android.mine.bean

data class UserInfoBean(
    val userInfo: UserInfo
)
