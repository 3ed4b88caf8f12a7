package com.selsara.android.home.bean

import java.util.ArrayList

/**
 * @ClassName HomeBannerJingGangCiPianBean
 * @Description 主页轮播图Bean
 **/
data class HomeBannerJingGangCiPianBean(
    var banner: ArrayList<HomeBanner>,
    var ceramic: ArrayList<HomeBanner>,
    var quick: ArrayList<HomeBanner>
)
