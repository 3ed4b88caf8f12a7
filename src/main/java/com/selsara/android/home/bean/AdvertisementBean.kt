/*
 * Wraps a reassignable ArrayList of HomeBanner entries in one data holder.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class AdvertisementBean(
    var banner: ArrayList<HomeBanner>
)
