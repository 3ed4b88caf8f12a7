/*
 * Holds one project record as twelve read-only, non-null properties.
 */
package com.selsara.android.house.adapter

/**
 * Data-class equals and hashCode compare all twelve properties together.
 */
data class RecordHouseProject(
    val appId: String,
    val backImg: String,
    val communityId: String,
    val communityName: String,
    val createTime: String,
    val deleted: Int,
    val headImg: String,
    val id: Int,
    val link: String,
    val pyName: String,
    val virtualOrganId: Int,
    val virtualOrganName: String
)
