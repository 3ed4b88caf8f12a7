/*
 * Builds a JSON body from the fragment's current areaId and city plus device details (lowercased
 * manufacturer and a SensorsDataManage id), alongside fixed tag, platform and version strings.
 */
package com.selsara.android.house

import android.os.Build
import com.selsara.android.home.manager.SensorsDataManage
import com.drake.net.request.BodyRequest

class MainDataBeanBuilder(private val fragment: LoveHouseFragment) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        // Fragment fields are read on each invocation, not captured at construction.
        request.json(
            Pair("pTagEn", "cityService"),
            Pair("platform", "2"),
            Pair("areaId", fragment.areaId),
            Pair("city", fragment.city),
            Pair("device", Build.MANUFACTURER.lowercase()),
            Pair("deviceId", SensorsDataManage.deviceId()),
            Pair("version", "2.1.8.2"),
            Pair("innerVersion", "3")
        )
    }

}
