package com.selsara.android.mine.bean

/**
 * 类功能：用户基本信息
 *
 */
data class NewUserInfoBean(
    val growth: Int,
    val level: String,
    val levelGrowth: Int,
    val levelIcon: String,
    val levelImage: String,
    val levelName: String,
    val mobile: String,
    val nextLevel: String,
    val nextLevelGrowth: Int,
    val nextLevelName: String,
    val nickName: String,
    val point: Int,
    val rightInfos: List<RightInfo>,
    val userId: Int,
    val avatar: String,
    val realName: String
)
