/*
 * Holds one label record as read-only fields, all text except the integer orderFlag.
 */
package com.selsara.android.house.bean

/**
 * Generated equality, hashing and copy cover all thirteen fields.
 */
data class HouseWuyeBean2 (
    val cityCode: String,
    val cityName: String,
    val classifyId: String,
    val classifyName: String,
    val createTime: String,
    val defaultFlag: String,
    val defaultFlagArea: String,
    val delFlag: String,
    val id: String,
    val labelName: String,
    val newsTypeId: String,
    val orderFlag: Int,
    val showFlag: String
)
