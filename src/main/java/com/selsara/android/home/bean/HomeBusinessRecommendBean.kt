package com.selsara.android.home.bean

import java.util.ArrayList

/**
 * @ClassName HomeBusinessRecommendBean
 **/
data class HomeBusinessRecommendBean(
    val records: ArrayList<HomeBusinessRecommendList>
)
