/*
 * Mutable single-field holder for an area id kept as a String.
 */
package com.selsara.android.home.bean

data class CityAreaIdBean(
    var areaId: String
)
