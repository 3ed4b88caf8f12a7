/*
 * Holds one activity record: image, name, address, area and city, start and end times, flag values
 * and a sort number.
 */
package com.selsara.android.home.ui_august_version.bean

data class RecordJiangXiaActivity(
    val activityImg: String,
    val activityName: String,
    val address: String,
    val areaCode: String,
    val areaName: String,
    val businessType: String,
    val cityCode: String,
    val cityName: String,
    val createTime: String,
    val description: String,
    val endTime: String,
    val field1: String,
    val field2: String,
    val field3: String,
    val id: String,
    val isDeleted: Int,
    val isHot: Int,
    val isUp: Int,
    val sort: Int,
    val startTime: String,
    val type: Int,
    val updateTime: String

)
