/*
 * Builds analytics event properties and sends them through the SensorsData SDK, tagging each event
 * with a platform marker, an app code, a district and a zone. A shared gioAddress, loaded from
 * MMKV storage when the object is first used, supplies the district and, in most methods, the
 * zone. When the zone source is empty, a fixed default city string is used instead. Methods that
 * report a user also read the stored user_id and a device id from deviceId(), which caches its
 * result. setUserId and cleanUserId bind and unbind the SDK login identity that later track calls
 * are attributed to.
 */
package com.selsara.android.home.manager

import android.content.Context
import android.text.TextUtils

import com.selsara.android.util.DataAnalyticsUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.ta.utdid2.device.UTUtdid
import com.tencent.mmkv.MMKV

import io.rong.imkit.RongIM

import org.json.JSONException
import org.json.JSONObject

object SensorsDataManage {

    /**
     * Public and mutable, so callers can replace it after init. Every method reads it at call
     * time, so a change affects only events sent afterwards.
     */
    var gioAddress: String = ""
    /**
     * Cache for deviceId(). It stays empty until a Utdid read returns a non-empty value.
     */
    private var deviceId: String = ""

    init {
        // MMKV must be initialized before this object is first accessed, because the !! turns a
        // null default instance into a crash. A missing gio_address key becomes an empty string
        // through orEmpty.
        val storage = MMKV.defaultMMKV()!!
        gioAddress = storage.decodeString("gio_address").orEmpty()
    }

    /**
     * Reaches the Application without a passed-in Context. It reflectively calls the static
     * ActivityThread.currentActivityThread(), then calls getApplication() on the instance it
     * returns. This works only in the app process after the Application exists.
     */
    private fun getApplicationContext(): Context {
        return try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThread.getMethod("currentActivityThread")
            val activityThreadInstance = currentActivityThreadMethod.invoke(null)
            val getApplicationMethod = activityThread.getMethod("getApplication")
            getApplicationMethod.invoke(activityThreadInstance) as Context
        } catch (e: Exception) {
            // Any reflection failure, including a failed cast to Context, surfaces as an unchecked
            // RuntimeException, and deviceId() does not catch it.
            throw RuntimeException("Failed to get application context", e)
        }
    }
    /**
     * 获取设备唯一 id
     */
    fun deviceId(): String {
        // Reads the Utdid only while the cache is empty, so once a non-empty result is stored,
        // later calls skip the lookup.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UTUtdid.instance(getApplicationContext()).readUtdid()
        }
        // An empty Utdid is returned as "" and leaves the cache empty, so the next call tries the
        // lookup again.
        if (TextUtils.isEmpty(deviceId)) {
            return ""
        }
        deviceId?.let {
            RongIM.getInstance()
        }
        return deviceId
    }

    /**
     * 设置登录的神策用户 id
     */
    fun setUserId(userId: String) {
        // Links subsequently tracked events to userId in the SDK until cleanUserId is called.
        SensorsDataAPI.sharedInstance().login(userId)
    }

    /**
     * 清除登录的神策用户 id
     */
    fun cleanUserId() {
        // Ends the SDK login binding, so later events are no longer attributed to the last userId
        // passed to setUserId.
        SensorsDataAPI.sharedInstance().logout()
    }

    /**
     * 页面埋点
     */
    fun setGio(page:String) {
        // Here the zone falls back on gioAddress. With an empty gioAddress, district is sent as ""
        // and zone as the default city.
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            // A JSONException is only printed, and the event is dropped because track is never
            // reached; the other methods handle it the same way.
            e.printStackTrace()
        }
    }

    /**
     * 轮播图
     */
    fun setGioBanner(page:String,title:String,position:String,city: String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            json.put("advertisement_title", title)
            json.put("arrange_place", position)
            json.put("district", gioAddress)
            // Unlike setGio, zone comes from the city argument, so a null or "" city gives the
            // default city. District still comes from gioAddress.
            json.put("zone", if (TextUtils.isEmpty(city)) "武汉市" else city)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 房源列表
     */
    fun setGioHouse(page:String,idKey:String,idValue:String,position:String,city: String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            // idKey names the property at run time. If a caller passes a key that a later put also
            // writes, such as "district", the later value replaces it.
            json.put(idKey, idValue)
            json.put("arrange_place", position)
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(city)) "武汉市" else city)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 房源列表
     */
    fun setGioListHouse(page:String,idKey:String,idValue:String,nameKey:String,nameValue:String,city: String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            // Kotlin's toString on a null decodeString result yields the text "null", so a missing
            // user_id is sent as that string rather than left out.
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            // The first call may trigger the reflective Utdid lookup. A RuntimeException from that
            // lookup is not caught by the JSONException handler and reaches the caller.
            json.put("anonymousId", deviceId())
            json.put(idKey, idValue)
            json.put(nameKey, nameValue)
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(city)) "武汉市" else city)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 新房：归属项目、栏目
     *
     * */
    fun setNewHouseGio(page:String,project_id: String,project_name: String) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())
            json.put("project_id", project_id)
            json.put("project_name", project_name)
            // class_name is fixed for this event, whereas setRentHouseGio and
            // setAttractInvestmentGio take it from the caller.
            json.put("class_name", "新房")
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 租房：项目、房源
     *
     * */
    fun setRentHouseGio(page:String,project_id: String,project_name: String,rent_house_id: String,rent_house_name: String,class_name: String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())
            json.put("rent_project_id", project_id)
            json.put("rent_project_name", project_name)
            json.put("rent_house_id", rent_house_id)
            json.put("rent_house_name", rent_house_name)
            // class_name is sent only when it is non-null and non-empty; otherwise the property is
            // absent from the event.
            if (!TextUtils.isEmpty(class_name)) {
                json.put("class_name", class_name)
            }
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * 招商投资项目
     *
     * */
    fun setAttractInvestmentGio(page:String,project_id: String, project_name: String, class_name: String) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())
            json.put("class_name", class_name)
            // The project id and name go under zs_project_id and zs_project_name, separate from
            // the project_id and project_name keys that setNewHouseGio uses.
            json.put("zs_project_id", project_id)
            json.put("zs_project_name", project_name)
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 心爱房源埋点
     *
     * */
    fun setLoveHouseGio(page:String,buttonName: String, property_name: String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            json.put("button_name", buttonName)
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())

            // property_name is added only when its value is non-empty, while button_name is always
            // sent, even when empty.
            if (!TextUtils.isEmpty(property_name)) {
                json.put("property_name", property_name)
            }
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     *
     * 埋点方法
     * */
    fun setSeptemberGio(page:String,buttonName: String, property_nameKey: String?,property_nameValue:String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            if (!TextUtils.isEmpty(buttonName)) {
                json.put("button_name", buttonName)
            }
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())
            // The caller-named property is added only when the value is non-empty and the key is
            // non-null. For example, key "house_id" with value null adds nothing. button_name
            // likewise appears only when non-empty.
            if (!TextUtils.isEmpty(property_nameValue) && !TextUtils.isEmpty(property_nameValue) && property_nameKey != null) {
                json.put(property_nameKey, property_nameValue)
            }
            json.put("district",gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     *
     * 全局搜索埋点方法
     * */
    fun setSearchGio(page:String,buttonName: String, property_nameKey: String?,property_nameValue:String?,searchContent:String?,areaName: String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            if (!TextUtils.isEmpty(buttonName)) {
                json.put("button_name", buttonName)
            }
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())
            if (!TextUtils.isEmpty(property_nameValue) && !TextUtils.isEmpty(property_nameValue) && property_nameKey != null) {
                json.put(property_nameKey, property_nameValue)
            }
            // site_search_content is added only for non-empty search text. The caller-named
            // property follows the same rule as in setSeptemberGio, and district and zone come
            // from gioAddress.
            if (!TextUtils.isEmpty(searchContent)) {
                json.put("site_search_content", searchContent)
            }
            json.put("district",gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 轮播图
     */
    fun setGioBannerNew(page:String,title:String,position:String,advertisement_place:String,areaName: String?) {
        try {
            val json = JSONObject()
            json.put("platform_identity", "1")
            json.put("advertisement_title", title)
            json.put("arrange_place", position)
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId",  deviceId())
            // advertisement_place is sent alongside arrange_place. Unlike setGioBanner, this
            // method and the user identity fields take their zone fallback from gioAddress rather
            // than a city argument.
            json.put("advertisement_place",  advertisement_place)
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(gioAddress)) "武汉市" else gioAddress)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 通用GIO
     */
    fun setGioTitle(page:String,titleKey:String,titleValue:String?,city: String?) {
        try {
            val json = JSONObject()
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())
            json.put("platform_identity", "1")
            // With Android's JSONObject, putting a null value removes the key, so a null
            // titleValue leaves titleKey out of the event entirely.
            json.put(titleKey,titleValue)
            json.put("district", gioAddress)
            json.put("zone", if (TextUtils.isEmpty(city)) "武汉市" else city)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 专区点击：district 为点击所在的片区
     */
    fun setGioClick(page:String,titleKey:String,titleValue:String,district:String,city: String?) {
        try {
            val json = JSONObject()
            json.put("loginUserId", MMKV.defaultMMKV()!!.decodeString("user_id").toString())
            json.put("anonymousId", deviceId())
            json.put("platform_identity", "1")
            json.put(titleKey,titleValue)
            // Here district comes from the caller's argument instead of gioAddress. Zone still
            // follows city, with the default-city fallback when city is null or empty.
            json.put("district", district)
            json.put("zone", if (TextUtils.isEmpty(city)) "武汉市" else city)
            json.put("application_ode", DataAnalyticsUtils.appCode)
            SensorsDataAPI.sharedInstance().track(page, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
