package com.selsara.android.home.bean

/**
 * 专区当前选中（或下拉刷新）的列表下标
 */
data class HomeFragmentPositionBean(var currentPosition: Int)
