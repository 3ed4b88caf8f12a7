/*
 * Immutable record of area and city codes and names, a backdrop URL and level.
 */
package com.selsara.android.home.bean

data class HotCity(
    val areaCode: String,
    val areaName: String,
    val backDropUrl: String,
    val cityName: String,
    val cityCode: String,
    val cityLevel: Int,
)
