/*
 * Groups the full AllCityBean list with the hot and cooperating HotCity lists.
 */
package com.selsara.android.home.bean

data class CityChooseBean(
    val city: ArrayList<AllCityBean>,
    val hotCity: ArrayList<HotCity>,
    val cooperateCity: ArrayList<HotCity>,
)
