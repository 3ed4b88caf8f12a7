/*
 * Keeps the user's chosen interests and the full interest list as JSON in the default MMKV store,
 * using one Gson instance per object. Each save overwrites its key. Each get decodes the stored
 * string with a TypeToken for the matching element type and returns an empty list when nothing is
 * stored.
 */
package com.selsara.android.util

import com.selsara.android.home.bean.HotCity
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * 兴趣选择保存
 */
class DataManage {

    companion object{
        const val KEY_LIST_MY_INTERRES = ""
    }
    private val gson = Gson()
    /**
     * The MMKV instance is fetched once, when the object is constructed.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV()

    //保存我的兴趣
    fun saveListMyInterest(list: ArrayList<HomeAreaChooseAbove>) {
        val jsonString = gson.toJson(list)
        mmkv.encode(KEY_LIST_MY_INTERRES, jsonString)
    }
    //获取我的兴趣
    fun getGetMyInterestList() : ArrayList<HomeAreaChooseAbove>{
        val jsonString = mmkv.decodeString(KEY_LIST_MY_INTERRES, null)
        return if (jsonString != null) {
            // The TypeToken keeps HomeAreaChooseAbove as the element type, so Gson rebuilds those
            // objects instead of maps.
            gson.fromJson(jsonString, object : TypeToken<ArrayList<HomeAreaChooseAbove>>() {}.type)
        } else {
            ArrayList()
        }
    }

    //保存所有兴趣
    fun saveListAllInterest(list: ArrayList<HotCity>) {
        val jsonString = gson.toJson(list)
        // This key is a literal rather than a companion constant, so saveListAllInterest and
        // getGetAllInterestList must keep the same spelling.
        mmkv.encode("KEY_LIST_ALL_INTERRES", jsonString)
    }
    //获取所有兴趣
    fun getGetAllInterestList() : ArrayList<HotCity>{
        val jsonString = mmkv.decodeString("KEY_LIST_ALL_INTERRES", null)
        return if (jsonString != null) {
            gson.fromJson(jsonString, object : TypeToken<ArrayList<HotCity>>() {}.type)
        } else {
            ArrayList()
        }
    }
}
