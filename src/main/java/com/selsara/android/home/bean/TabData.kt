package com.selsara.android.home.bean

/**
 * 专区楼层选项卡
 */
data class TabData(
    val name: String
)
