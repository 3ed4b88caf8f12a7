/*
 * Immutable record whose three ids and deleted field are Ints; every other field, images and link
 * included, is a String.
 */
package com.selsara.android.house.bean

data class ProjectDetailBean(
    val appId: String,
    val backImg: String,
    val communityId: Int,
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
