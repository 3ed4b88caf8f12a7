package com.selsara.android.home.bean

/**
 * 页面配置列表
 */
class HomeConfigListBean : ArrayList<HomeConfigListBeanItem>()
