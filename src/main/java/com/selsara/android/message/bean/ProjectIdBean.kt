/*
 * Ties customId, customName and customPhone to a project, userId and imId with audit fields.
 */
package com.selsara.android.message.bean

/**
 * Every property, deleted and timestamps included, is a non-null String.
 */
data class ProjectIdBean(
    val createBy: String,
    val createTime: String,
    val customId: String,
    val customName: String,
    val customPhone: String,
    val deleted: String,
    val id: String,
    val imId: String,
    val projectId: String,
    val projectName: String,
    val remark: String,
    val updateBy: String,
    val updateTime: String,
    val userId: String,
    val imType: String
)
