/*
 * Immutable record of an area and its city, each with name and code.
 */
package com.selsara.android.home.bean

data class MyLocalCityBean(
    val areaName: String,
    val areaCode: String,
    val cityCode: String,
    val cityName: String
)
