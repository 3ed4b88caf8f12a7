package com.selsara.android.home.ui

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.selsara.android.R
import com.selsara.android.home.bean.CityChooseBean
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.Method
import com.drake.net.request.UrlRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

@OptIn(ExperimentalStdlibApi::class)
private suspend fun HomeActivity.applyDistrictLocation(
    serviceScope: CoroutineScope,
    url: String,
    districtLocation: Ref.ObjectRef<String>
) {
    // SupervisorJob keeps a failure here from cancelling serviceScope; the blocking call runs on
    // IO.
    serviceScope.async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val request = UrlRequest()
        request.setPath(url)
        request.method = Method.GET
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(null)
        // Every request sends version=2.0 as a query parameter.
        request.addQuery("version", "2.0")
        var request1: BaseRequest = request
        val kType = typeOf<CityChooseBean>()
        val interceptor = NetConfig.requestInterceptor
        if (interceptor != null) {
            interceptor.interceptor(request1)
        }
        request1.okHttpRequest.setKType(kType)
        val okRequest = request1.buildRequest()
        val response = request1.okHttpClient.newCall(okRequest).execute()
        try {
            // A non-null cast, so a null converter result throws instead of returning.
            val converter = response.request.converter().onConvert<Any>(
                kType.javaType,
                response
            ) as CityChooseBean
            converter
        } catch (throwable: Throwable) {
            when (throwable) {
                is CancellationException, is NetException -> throw throwable
                else -> throw ConvertException(response, "An unexpected error occurred in the converter", throwable)
            }
        }
    }.await().let {
        // Uses the first cooperating area whose name matches the located district, then stops.
        for (i in it.cooperateCity.indices) {
            if (districtLocation.element == it.cooperateCity[i].areaName) {
                selectBean = HomeAreaChooseAbove(
                    it.cooperateCity[i].areaCode,
                    it.cooperateCity[i].areaName,
                    it.cooperateCity[i].cityName,
                    it.cooperateCity[i].cityCode,
                    it.cooperateCity[i].cityLevel,
                    false,
                    false
                )
                binding.llLocation.visibility = View.VISIBLE
                binding.tvTitleArea.text = districtLocation.element
                binding.tvTitle.text = districtLocation.element
                // Records that the add-area prompt has been set up.
                MMKV.defaultMMKV().encode(
                    "user_add_area_status",
                    true
                )
                val sb = "您当前处于${districtLocation.element}，是否需要添加【${districtLocation.element}】至首页"
                val string = SpannableStringBuilder(sb)
                // Color the leading part of the prompt and its last three characters
                val styleSpan = ForegroundColorSpan(ContextCompat.getColor(this@applyDistrictLocation, R.color.black))
                val spanStart = 0
                // Ends before the 【 bracket: 5 prefix characters plus the district name plus 7
                // characters. For example, a 3-character name gives an end of 15.
                val spanEnd = districtLocation.element!!.length + 12
                val spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                string.setSpan(styleSpan, spanStart, spanEnd, spanFlags)
                // Colors the closing three characters, "至首页".
                string.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(this@applyDistrictLocation, R.color.black)),
                    sb.length - 3,
                    sb.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvContent.text = string
                break
            }
        }

    }
}
