package com.selsara.android.home.bean

/**
 * @ClassName HomeBusinessRecommendList
 **/
data class HomeBusinessRecommendList(
    val id: String, val noticeName: String, val noticeState: String,
    val createTime: String, val categoryName: String, val category: String
)
