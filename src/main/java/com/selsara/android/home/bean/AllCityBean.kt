/*
 * Holds an area's names and code alongside its city's name and code.
 */
package com.selsara.android.home.bean

data class AllCityBean(
    val areaName: String,
    val areaExtName:String,
    val areaCode: String,
    val cityName: String,
    val cityCode: String
)
