package com.selsara.android.home.bean

/**
 * 页面配置项，bjnrs 为其下的内容
 */
data class HomeConfigListBeanItem(
    val bjnrs: List<Bjnr>
)
