/*
 * Pairs a list of commodity strings with a list of HomeBanner quick entries.
 */
package com.selsara.android.home.bean

data class CheckInNow(
    val commodity: ArrayList<String>,
    val quick: ArrayList<HomeBanner>,
)
