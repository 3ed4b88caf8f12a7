/*
 * Customer profile from login; LoginManage reads custName, nickName, custIcon, standby1, custType
 * and id, and uses standby1 "1" to choose custName.
 */
package com.selsara.android.login_register.bean

data class UserInfo(
    val createTime: String,
    val custName: String,
    val custNo: String,
    val custType: Int,
    val id: Int,
    val isDeleted: Int,
    val lastLoginTime: String,
    val mobile: String,
    val nickName: String,
    val custIcon: String,
    val orgId: Int,
    val s2ObjectId: String,
    val sex: Int,
    val standby1: String,
    val status: Int
)
