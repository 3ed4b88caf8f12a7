/*
 * Pairs an info string with a Regeocode in one data class; both fields are read-only.
 */
package com.selsara.android.house.bean

data class WeatherBean1(
    val info: String,
    val regeocode: Regeocode
)
