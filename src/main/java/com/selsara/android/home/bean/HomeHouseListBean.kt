package com.selsara.android.home.bean

import java.util.ArrayList

/**
 * 租房房源分页列表
 */
data class HomeHouseListBean(
    val rows: ArrayList<Row>,
    val total: Int
)
