package com.selsara.android.home.bean

/**
 * @ClassName GuideSelectBean
 **/
data class GuideSelectBean(
    var icon: Int,
    var select: Boolean,
    var title: String
)
