package com.selsara.android.home.bean

/**
 * 当前 定位城市
 */
data class LocationCityBean(var city: String)
