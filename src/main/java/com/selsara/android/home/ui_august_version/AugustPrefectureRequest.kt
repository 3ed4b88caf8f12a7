/*
 * Builds the request parameters for a fragment's brand hall, service hotline and video requests,
 * and provides a Glide target that shows a loaded bitmap in that fragment's ivGoldBuy view. The
 * paged requests always ask for the first page, with sizes of 10 and 3, sent as strings. The
 * fragment's areaCode and cityCode are read when each builder is called.
 */
package com.selsara.android.home.ui_august_version

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.drake.net.request.UrlRequest
import org.json.JSONArray

//专区品牌馆请求参数
internal fun brandsBean(areaCodes: JSONArray): Map<String, Any?> = mapOf(
    "pageNum" to "1",
    "pageSize" to "10",
    "other" to "home",
    "areaCodes" to areaCodes
)

//专区服务热线请求参数
internal fun UrlRequest.hotlineBean(fragment: AugustPrefectureFragment) {
    // Unlike the other builders, which return maps, this one writes straight into the receiving
    // request's parameters.
    param("code", "service_hotline")
    param("areaCode", fragment.areaCode)
}

//专区政策与快讯视频请求参数
internal fun jiangxiaVideoBean(fragment: AugustPrefectureFragment): Map<String, Any?> = mapOf(
    "areaCode" to fragment.areaCode,
    "cityCode" to fragment.cityCode,
    "pageNum" to "1",
    "pageSize" to "3"
)

//浮窗图片加载到 ivGoldBuy
internal fun floatwindowTarget(fragment: AugustPrefectureFragment, url: String) = object : CustomTarget<Bitmap>() {
    // Runs once Glide has decoded the bitmap and writes it into the fragment's view directly.
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        fragment.binding.ivGoldBuy.setImageBitmap(resource)
    }

    // Nothing is reset here, so ivGoldBuy keeps showing the last bitmap after the load is cleared.
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
