/*
 * Starts the Sensors Analytics SDK once an access token has been fetched over HTTP. init hands off
 * to initSensorsAnalytics, which asks requestEncodedToken for a token. That method posts a JSON
 * body to the token URL with OkHttp. On a successful response whose code is 0, it Base64-encodes
 * result.access_token and passes it to the callback on the main thread. The callback appends the
 * token to the server URL, configures and starts the SDK, and sets sensorsInitFinish. Every
 * failure is only logged, so the SDK stays unstarted and the flag stays false.
 */
package com.selsara.android.util

import android.content.Context
import android.util.Base64
import android.util.Log
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

object DataAnalyticsUtils {

    private const val TEST_SERVER_URL =
        "https://test-report.example/report-api/push_online/bucket/dc/path/sdk_push/json_bulk/sensors/"
    private const val TEST_API_TOKEN =
        "https://test-report.example/report-api/signature/password_token"
    private const val TEST_APP_CODE = "YOUR_TEST_APP_CODE";

    private const val PRE_SERVER_URL =
        "https://test-report.example/report-api/push_online/bucket/dc/path/sdk_push/json_bulk/sensors/"
    private const val PRE_API_TOKEN =
        "https://test-report.example/report-api/signature/password_token"
    private const val PRE_APP_CODE = "YOUR_TEST_APP_CODE";

    private const val RELEASE_SERVER_URL =
        "https://report.example/report-api/push_online/bucket/dc/path/sdk_push/json_bulk/sensors/"
    private const val RELEASE_API_TOKEN =
        "https://report.example/report-api/signature/password_token"
    private const val RELEASE_APP_CODE = "YOUR_RELEASE_APP_CODE";

    /**
     * Returns the release token endpoint; the value read from MMKV does not change the result.
     */
    fun getTokenUrl(): String {
        MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)
        return RELEASE_API_TOKEN
    }

    /**
     * Returns the release server URL; the encoded token is appended to it in initSensorsAnalytics.
     */
    fun getServerUrl(): String {
        MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)
        return RELEASE_SERVER_URL
    }

    /**
     * A computed getter that returns the release app code each time it is read.
     */
    val appCode: String get() {
        MMKV.defaultMMKV()!!.decodeInt("API_URL_STATUS", 0)
        return RELEASE_APP_CODE
    }

    /**
     * Becomes true only after the SDK has started inside the token callback; it stays false if any
     * step of the token request fails.
     */
    var sensorsInitFinish = false

    fun init(context: Context) {
        initSensorsAnalytics(context)
    }

    /**
     * Returns at once, because the token request is asynchronous and the SDK starts later in the
     * callback.
     */
    fun initSensorsAnalytics(context: Context) {
        requestEncodedToken { token ->
            if (token.isNotEmpty()) {
                // The URL ends in "/", so the encoded token becomes its last path segment.
                val serverUrl = getServerUrl() + token
                Log.i("DataAnalytics", "SensorsAnalytics serverUrl: ${getServerUrl()}")
                val saConfigOptions = SAConfigOptions(serverUrl)
                saConfigOptions.enableLog(false)
                saConfigOptions.enableJavaScriptBridge(true)
                // Runs on the main thread, because requestEncodedToken dispatches the callback
                // there.
                SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
                sensorsInitFinish = true
            }
        }
    }

    private fun requestEncodedToken(callBack: (String) -> Unit) {
        val params = JSONObject().apply {
            put("appid", "")
            put("appsecret", "")
            put("ip", "")
        }

        val requestBody = params.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())

        val request = Request.Builder()
            .url(getTokenUrl())
            .post(requestBody)
            .build()

        // enqueue runs the request off the calling thread, and a new OkHttpClient is built for
        // each token request.
        OkHttpClient().newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                Log.e("DataAnalytics", "Get token error: ${e.message}")
                e.printStackTrace()
            }

            override fun onResponse(call: okhttp3.Call, response: Response) {
                // A non-2xx status is logged and the callback is never called.
                if (!response.isSuccessful) {
                    Log.e(
                        "DataAnalytics",
                        "HTTP error code: ${response.code}， error: ${response.message}"
                    )
                    return
                }

                try {
                    val responseStr = response.body?.string()
                    if (responseStr != null) {
                        val responseJson = JSONObject(responseStr)
                        // optInt returns 0 when "code" is missing, so a body without a code field
                        // is treated as success.
                        if (responseJson.optInt("code") == 0) {
                            val result = responseJson.optJSONObject("result")
                            result?.let {
                                val accessToken = it.optString("access_token")
                                if (accessToken.isNotEmpty()) {
                                    // NO_WRAP gives a single line with no trailing newline, which
                                    // keeps the token usable inside the URL path.
                                    val encodedToken = Base64.encodeToString(
                                        accessToken.toByteArray(),
                                        Base64.NO_WRAP
                                    )
                                    // Moves the callback from OkHttp's thread to the main thread
                                    // before the SDK is configured.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        callBack(encodedToken)
                                    }
                                }
                            }
                        } else {
                            val msg = responseJson.optString("msg", "")
                            Log.e("DataAnalytics", "Get token failed: $msg")
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON or a failed body read ends here, and the callback is not
                    // called.
                    Log.e("DataAnalytics", "Parse response error: ${e.message}")
                    e.printStackTrace()
                }
            }
        })
    }
}
