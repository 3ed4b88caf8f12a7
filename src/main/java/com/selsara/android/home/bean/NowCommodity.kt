/*
 * One listed project: its id, name, image, county, cooperation type, area range and prices, plus
 * name lists.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

/**
 * Areas and prices are strings, so callers must parse them before comparing.
 */
data class NowCommodity(
    val projectName: String,
    val county: String,
    val cooperationType: String,
    // 最大面积
    val maxArea: String,
    // 最小面积
    val minArea: String,
    // 价格
    val price: String,
    // 天花板价格
    val priceCeiling: String,
    val projectId: String,
    val projectImageUrl: String,
    // 特色
    val characterNameList: ArrayList<String>,
    // 朝向
    val roomTowardName: String,
    // 户型
    val roomModelType: String,
    val attributionNameList: ArrayList<String>
)
