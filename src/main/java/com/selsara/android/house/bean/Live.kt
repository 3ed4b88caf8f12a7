/*
 * Holds one weather report for a place; every reading, numeric ones included, is kept as a String.
 */
package com.selsara.android.house.bean

data class Live(
    val adcode: String,
    val city: String,
    val humidity: String,
    val humidity_float: String,
    val province: String,
    val reporttime: String,
    val temperature: String,
    val temperature_float: String,
    val weather: String,
    val winddirection: String,
    val windpower: String
)
