/*
 * Home-screen data mapped from JSON by Gson: banner-style lists for several sections, single
 * objects for check-in, purchase, float window, header and popup, plus hot words and the "tab-0"
 * key read into tabMy.
 */
package com.selsara.android.home.bean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Only characteristics and middleBanner are typed nullable, yet Gson sets fields by reflection, so
 * a missing key can leave others null.
 */
data class NewHomeMainBean(
    var banner: ArrayList<HomeBanner>,
    var ceramic: ArrayList<HomeBanner>,
    // 立即入住
    val checkInNow: CheckInNow,
    val directPurchase: DirectPurchase,
    var quick: ArrayList<HomeBanner>,
    var hotWord: ArrayList<HotWord>,
    var floatWindow: FloatWindow,
    // 顶部 header
    val header: MyHeader,
    val popupWindow: PopupWindow,
    @SerializedName("tab-0") val tabMy: ArrayList<TabData>,

    // 租房特色
    var characteristics: ArrayList<HomeBanner>?,
    // 中间banner
    var middleBanner: ArrayList<HomeBanner>?
)
