/*
 * Builds the JSON body for the home main-data request from the fragment's tag, area code and area
 * name, plus the device maker and a device id; an instance is passed as a request setup block.
 */
package com.selsara.android.home.ui_august_version

import android.os.Build
import com.selsara.android.home.manager.SensorsDataManage
import com.drake.net.request.BodyRequest
import java.util.Locale

//首页主数据请求参数
internal class MainDataRequestInit(
    private val fragment: AugustPrefectureFragment
) : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        // innerVersion is "4" only when the area code equals one of the two listed codes; any
        // other code, including null, sends "3".
        post.json(
            "pTagEn" to fragment.pTagEn,
            "platform" to "2",
            "areaId" to fragment.areaCode,
            "city" to fragment.areaName,
            "device" to Build.MANUFACTURER.lowercase(Locale.getDefault()),
            "deviceId" to SensorsDataManage.deviceId(),
            "version" to "2.1.8.2",
            "innerVersion" to if (fragment.areaCode ==
                "420115000000"|| fragment.areaCode == "420116000000") "4" else "3"
        )
    }

}
