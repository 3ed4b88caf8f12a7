/*
 * Describes an area and its city; deleteStatus and isSelect can change after creation.
 */
package com.selsara.android.home.ui_august_version.bean

data class HomeAreaChooseAbove(
    val areaCode: String,
    val areaName: String,
    val cityName: String,
    val cityCode: String,// 城市代码
    val cityLevel: Int,
    var deleteStatus: Boolean,
    var isSelect: Boolean
)
