/*
 * Mutable record of the chosen area and city names, codes, mode and level.
 */
package com.selsara.android.home.bean

data class ChangeCityBean(
    var areaName: String,
    var areaCode: String,
    var mode: Int,
    var cityName: String,
    var cityCode: String,
    var cityLevel: Int,
)
