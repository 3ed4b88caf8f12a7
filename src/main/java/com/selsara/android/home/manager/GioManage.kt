/*
 * Builds attribute maps and sends them as GrowingIO custom events, using the page argument as the
 * event name. Every method makes a fresh HashMap, tags it with platform_identity "1", adds its own
 * fields, and hands it to trackCustomEvent. The only shared state is gioAddress, which is read
 * once from MMKV when the object is first touched. MMKV must be initialised before any use of this
 * object, because init and most methods call defaultMMKV() with a non-null assertion.
 */
package com.selsara.android.home.manager

import android.text.TextUtils
import com.growingio.android.sdk.autotrack.GrowingAutotracker
import com.tencent.mmkv.MMKV

object GioManage {
    /**
     * Sent as "district" by setGio, setGioBanner, setGioHouse, setGioListHouse and setGioTitle. It
     * is loaded only in init, so a later change to the stored "gio_address" is not seen unless
     * this var is assigned directly.
     */
    var gioAddress = ""

    init {
        gioAddress = ""
        val kv = MMKV.defaultMMKV()!!
        // String concatenation with a nullable value: if the key is absent, decodeString gives
        // null and the field holds the text "null", not an empty string.
        gioAddress += kv.decodeString("gio_address")
    }

    /**
     * The smallest event: only the platform tag and the cached district, with no user or device
     * ids.
     */
    fun setGio(page: String) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        map["district"] = gioAddress
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    fun setGioBanner(page: String, title: String, position: String, city: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        map["advertisement_title"] = title   //banner标题
        map["arrange_place"] = position
        map["district"] = gioAddress
        // A null or empty city falls back to the default city, so city=null sends "武汉市" and
        // city="北京市" sends "北京市". The !! is only reached once isEmpty has ruled out null.
        map["zone"] = if (TextUtils.isEmpty(city)) "武汉市" else city!!//当前城市
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    fun setGioHouse(page: String, idKey: String, idValue: String, position: String, city: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        // The key is chosen by the caller and written before the fixed keys. If idKey is
        // "arrange_place", "district" or "zone", the later writes replace idValue.
        map[idKey] = idValue
        map["arrange_place"] = position
        map["district"] = gioAddress
        map["zone"] = if (TextUtils.isEmpty(city)) "武汉市" else city!!//当前城市
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    /**
     * Like setGioHouse, but it also sends the logged-in user id and the tracker's device id, and
     * it carries both an id pair and a name pair.
     */
    fun setGioListHouse(page: String, idKey: String, idValue: String, nameKey: String, nameValue: String, city: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        val kv = MMKV.defaultMMKV()!!
        // Appending "" turns a missing user_id into the text "null" rather than a null map value.
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        map[idKey] = idValue//所属列表的id
        map[nameKey] = nameValue//所属列表的name
        map["district"] = gioAddress
        map["zone"] = if (TextUtils.isEmpty(city)) "武汉市" else city!!//当前城市
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    /**
     * class_name is fixed here. setAttractInvestmentGio takes it from the caller, and
     * setRentHouseGio adds it only when one is given.
     */
    fun setNewHouseGio(page: String, project_id: String, project_name: String) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        map["project_id"] = project_id
        map["project_name"] = project_name
        map["class_name"] = "新房"
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    fun setRentHouseGio(page: String, project_id: String, project_name: String, rent_house_id: String, rent_house_name: String, class_name: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        map["rent_project_id"] = project_id
        map["rent_project_name"] = project_name
        map["rent_house_id"] = rent_house_id
        map["rent_house_name"] = rent_house_name
        // A null or empty class_name leaves the key out of the event instead of sending a blank
        // value.
        if (!TextUtils.isEmpty(class_name)) {
            map["class_name"] = class_name!!
        }
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    fun setAttractInvestmentGio(page: String, project_id: String, project_name: String, class_name: String) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        map["class_name"] = class_name
        map["zs_project_id"] = project_id
        map["zs_project_name"] = project_name
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    fun setLoveHouseGio(page: String, buttonName: String, property_name: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        map["button_name"] = buttonName
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        if (!TextUtils.isEmpty(property_name)) {
            map["property_name"] = property_name!!
        }
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    /**
     * An empty buttonName is left out. The extra property is added only when both its key and
     * value are non-empty, so a key with no value sends nothing.
     */
    fun setSeptemberGio(page: String, buttonName: String, property_nameKey: String?, property_nameValue: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        if (!TextUtils.isEmpty(buttonName)) {
            map["button_name"] = buttonName
        }
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        if (!TextUtils.isEmpty(property_nameKey) && !TextUtils.isEmpty(property_nameValue)) {
            // Written after button_name, loginUserId and anonymousId, so a property key equal to
            // one of those replaces it.
            map[property_nameKey!!] = property_nameValue!!
        }
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    fun setSearchGio(page: String, buttonName: String, property_nameKey: String?, property_nameValue: String?, searchContent: String?, areaName: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        if (!TextUtils.isEmpty(buttonName)) {
            map["button_name"] = buttonName
        }
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        if (!TextUtils.isEmpty(property_nameKey) && !TextUtils.isEmpty(property_nameValue)) {
            map[property_nameKey!!] = property_nameValue!!
        }
        // An empty search term leaves out site_search_content. zone is always sent, and it falls
        // back to the default city.
        if (!TextUtils.isEmpty(searchContent)) {
            map["site_search_content"] = searchContent!!
        }
        map["zone"] = if (TextUtils.isEmpty(areaName)) "武汉市" else areaName!!//当前城市
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    /**
     * Unlike setGioBanner, this adds user and device ids and an advertisement_place, and it sends
     * no district.
     */
    fun setGioBannerNew(page: String, title: String, position: String, advertisement_place: String, areaName: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["platform_identity"] = "1"
        map["advertisement_title"] = title   //banner标题
        map["arrange_place"] = position
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        map["advertisement_place"] = advertisement_place
        map["zone"] = if (TextUtils.isEmpty(areaName)) "武汉市" else areaName!!//当前城市
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

    fun setGioTitle(page: String, titleKey: String, titleValue: String, city: String?) {
        val map: MutableMap<String, String> = HashMap()
        val kv = MMKV.defaultMMKV()!!
        map["loginUserId"] = kv.decodeString("user_id") + ""
        map["anonymousId"] = GrowingAutotracker.get().getDeviceId()
        map["platform_identity"] = "1"
        // Written before district and zone, so a titleKey of "district" or "zone" is replaced by
        // those values.
        map[titleKey] = titleValue//tab页签的name
        map["district"] = gioAddress
        map["zone"] = if (TextUtils.isEmpty(city)) "武汉市" else city!!//当前城市
        GrowingAutotracker.get().trackCustomEvent(page, map)
    }

}
