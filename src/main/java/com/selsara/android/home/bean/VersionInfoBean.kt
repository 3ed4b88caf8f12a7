/*
 * Carries one app version record, including its download URL and upgrade description.
 */
package com.selsara.android.home.bean

/**
 * The isDialog and isForce flags are Ints, not Booleans, and version is text.
 */
data class VersionInfoBean(
    val apkUrl: String,
    val appName: String,
    val appType: Int,
    val createBy: String,
    val createTime: String,
    val id: Int,
    val isDialog: Int,
    val isForce: Int,
    val platformType: Int,
    val remark: String,
    val updateBy: String,
    val updateTime: String,
    val version: String,
    val upgradeDescribe: String
)
