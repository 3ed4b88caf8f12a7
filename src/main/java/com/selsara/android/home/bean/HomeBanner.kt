package com.selsara.android.home.bean

import java.io.Serializable

/**
 * @ClassName HomeBanner
 * @Description 主页轮播图
 **/
data class HomeBanner(
    val appImgUri: String,
    val appId: String,
    val appName: String,
    val forwardParams: String,
    val forwardUrl: String,
    val linkType: String,
    val resourceImgUri: String,
    val sourceId: String,
    val title: String,
    val reqJson: String,
    val wechatAppId: String,
    val isShowTitle: Int,
    val carouselSpeed: Int,
    val isOnline: Int,
    val offlineNotice: String,
    val headIconUri: String
) : Serializable
