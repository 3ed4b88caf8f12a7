/*
 * Holds lat and lon as String values, so arithmetic needs parsing first.
 */
package com.selsara.android.home.bean

data class Location(val lat: String, val lon: String)
