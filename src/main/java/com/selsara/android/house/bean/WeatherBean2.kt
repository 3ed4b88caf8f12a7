/*
 * Weather response with status, info and infocode fields, a count, and Live entries.
 */
package com.selsara.android.house.bean

data class WeatherBean2(
    val count: String,
    val info: String,
    val infocode: String,
    val lives: ArrayList<Live>,
    val status: String
)
