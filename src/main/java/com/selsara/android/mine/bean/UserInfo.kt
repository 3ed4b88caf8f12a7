/*
 * Holds one user's profile values as immutable, non-null fields with value-based equality.
 */
package com.selsara.android.mine.bean

data class UserInfo(
    val standby1: String,
    val mobile: String,
    val custIcon: String,
    val nickName: String,
    val id: String,
    val custName: String,
    val realNameAuthentication: Int
)
