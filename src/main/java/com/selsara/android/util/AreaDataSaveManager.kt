/*
 * Stores three lists as JSON strings in the default MMKV store and reads them back, each list
 * under its own fixed key. Each save turns the list into JSON with a new Gson instance and
 * overwrites whatever that key held before. Each read decodes the stored string and returns an
 * empty list when the key holds nothing. A key must be read with the same element type it was
 * saved with, because the TypeToken decides which type Gson rebuilds.
 */
package com.selsara.android.util

import com.selsara.android.home.bean.GuideSelectBean
import com.selsara.android.home.bean.HotCity
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * 区域的数据持久化
 */
object AreaDataSaveManager {

    /**
     * 保存我的兴趣数据到MMKV中
     * @param list 兴趣数据列表
     */
    fun saveMyInterest(list: ArrayList<HomeAreaChooseAbove>){
        val json = Gson().toJson(list)
        // Replaces any earlier value, and getMyInterest must read the same "WUHAN_LABEL_MINE" key.
        MMKV.defaultMMKV().encode("WUHAN_LABEL_MINE", json)
    }

    /**
     * 获取我的兴趣数据列表
     * @return 兴趣数据列表
     */
    fun getMyInterest(): ArrayList<HomeAreaChooseAbove>{
        val json = MMKV.defaultMMKV().decodeString("WUHAN_LABEL_MINE", null)
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // HomeAreaChooseAbove objects instead of maps; a missing key gives an empty list, never
        // null.
        return if (json != null) Gson().fromJson(json, object : TypeToken<ArrayList<HomeAreaChooseAbove>>() {}.type)
        else ArrayList()
    }

    /**
     * 保存推荐兴趣数据到MMKV中
     * @param list 兴趣数据列表
     */
    fun saveRecommendInterest(list: ArrayList<HotCity>) {
        val json = Gson().toJson(list)
        // The key is spelled with mixed case, and getRecommendInterest must use exactly the same
        // spelling.
        MMKV.defaultMMKV().encode("WUHAN_LABEL_All", json)
    }

    /**
     * 获取推荐兴趣数据列表
     * @return 兴趣数据列表
     */
    fun getRecommendInterest(): ArrayList<HotCity>{
        val json = MMKV.defaultMMKV().decodeString("WUHAN_LABEL_All", null)
        return if (json != null) Gson().fromJson(json, object : TypeToken<ArrayList<HotCity>>() {}.type)
        else ArrayList()
    }

    /**
     * This follows the same pattern under its own key. Only guideMyContent reads this data
     * back.
     */
    fun saveGuideMyContent(list: ArrayList<GuideSelectBean>){
        val json = Gson().toJson(list)
        MMKV.defaultMMKV().encode("guide_my_content", json)
    }

    /**
     * Computed on every access, so each read decodes storage again and returns a new list.
     */
    val guideMyContent: ArrayList<GuideSelectBean> get() {
        val json = MMKV.defaultMMKV().decodeString("guide_my_content", null)
        return if (json != null) Gson().fromJson(json, object : TypeToken<ArrayList<GuideSelectBean>>(){}.type)
        else ArrayList()
    }
}
