/*
 * Wraps a list of home banners in a var, so the whole list can be replaced after construction.
 */
package com.selsara.android.home.bean

data class PopupWindow(
    var banner: ArrayList<HomeBanner>
)
