/*
 * Requests an access token from the Aliyun NLS metadata endpoint by building a signed CreateToken
 * GET URL and parsing the JSON reply. Both createToken overloads share buildSignedUrl and
 * parseResponse. The callback overload enqueues the call on OkHttp and posts its results to the
 * main thread. The suspend overload blocks on Dispatchers.IO and returns a Result. Signing sorts
 * the parameters, percent-encodes them and signs the canonical string with HMAC-SHA1.
 */
package com.selsara.android.util

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import java.io.IOException
import java.net.URLEncoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TreeMap
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

object AliyunAccessTokenUtil {

    interface AccessTokenCallback {
        fun onSuccess(token: AccessToken)
        fun onFailure(code: String?, message: String?)
    }

    /**
     * parseResponse builds this only when Id is non-empty and ExpireTime is above zero.
     */
    data class AccessToken(
        val id: String,
        val expireTime: Long,
        val userId: String?,
        val requestId: String?
    )

    /**
     * code holds the reply's Code field or the HTTP status as text, and is null for a token that
     * fails validation.
     */
    class AliyunTokenException(
        val code: String?,
        message: String?
    ) : Exception(message)

    private const val HOST = "https://nls-meta.cn-shanghai.aliyuncs.com/"
    private const val ACTION = "CreateToken"
    private const val VERSION = "2019-02-28"
    private const val FORMAT = "JSON"
    private const val SIGNATURE_METHOD = "HMAC-SHA1"
    private const val SIGNATURE_VERSION = "1.0"
    private const val ENCODING = "UTF-8"
    private const val ALGORITHM = "HmacSHA1"
    private const val TAG = "AliyunAccessToken"
    private const val REGION_ID = "cn-shanghai"

    private val client = OkHttpClient()
    /**
     * Posting through this handler runs callbacks on the main looper rather than on OkHttp's
     * worker thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun createToken(accessKeyId: String, accessKeySecret: String, callback: AccessTokenCallback) {
        // Signing errors are reported through a posted onFailure with a null code, and the early
        // return sends no request.
        val signedUrl = try {
            buildSignedUrl(accessKeyId, accessKeySecret)
        } catch (e: Exception) {
            Log.e(TAG, "Build request failed: ${e.message}")
            mainHandler.post { callback.onFailure(null, e.message) }
            return
        }

        val request = Request.Builder()
            .url(signedUrl)
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Create token error: ${e.message}")
                mainHandler.post { callback.onFailure(null, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once the body has been read.
                response.use {
                    val body = response.body?.string()
                    val parsedResult = parseResponse(response.code, body)
                    mainHandler.post {
                        if (parsedResult.isSuccess) {
                            callback.onSuccess(parsedResult.getOrThrow())
                        } else {
                            // Any failure that is not an AliyunTokenException reaches the callback
                            // with a null code.
                            val error = parsedResult.exceptionOrNull() as? AliyunTokenException
                            callback.onFailure(error?.code, parsedResult.exceptionOrNull()?.message)
                        }
                    }
                }
            }
        })
    }

    suspend fun createToken(accessKeyId: String, accessKeySecret: String): Result<AccessToken> {
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(buildSignedUrl(accessKeyId, accessKeySecret))
                    .get()
                    .build()

                // execute blocks the calling thread, which is why the whole body runs on the IO
                // dispatcher.
                client.newCall(request).execute().use { response ->
                    val body = response.body?.string()
                    parseResponse(response.code, body)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Create token error: ${e.message}")
                Result.failure(e)
            }
        }
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun buildSignedUrl(accessKeyId: String, accessKeySecret: String): String {
        // TreeMap keeps keys in sorted order, which fixes the canonical order the server
        // recomputes, for example AccessKeyId, Action, Format, RegionId.
        val queryParams = TreeMap<String, String>()
        queryParams["AccessKeyId"] = accessKeyId
        queryParams["Action"] = ACTION
        queryParams["Version"] = VERSION
        // The timestamp and the random nonce make each signed URL unique.
        queryParams["Timestamp"] = getIso8601Time()
        queryParams["Format"] = FORMAT
        queryParams["RegionId"] = REGION_ID
        queryParams["SignatureMethod"] = SIGNATURE_METHOD
        queryParams["SignatureVersion"] = SIGNATURE_VERSION
        queryParams["SignatureNonce"] = UUID.randomUUID().toString()

        val canonicalizedQueryString = canonicalizedQuery(queryParams)
        // String to sign: HTTP method, encoded path and encoded canonical query joined by '&'
        val signatureBase = "GET&${percentEncode("/")}&${percentEncode(canonicalizedQueryString)}"
        val signature = sign(signatureBase, accessKeySecret)

        // The signature is already percent-encoded, and the canonical string is reused unchanged
        // so it matches what was signed.
        return "${HOST}?Signature=${signature}&${canonicalizedQueryString}"
    }

    private fun canonicalizedQuery(queryParams: TreeMap<String, String>): String {
        return queryParams.entries.joinToString("&") { entry ->
            "${percentEncode(entry.key)}=${percentEncode(entry.value)}"
        }
    }

    /**
     * URLEncoder does form encoding, which these replacements turn into RFC 3986 style. For
     * example, "a b*~" becomes "a%20b%2A~".
     */
    internal fun percentEncode(value: String): String {
        return URLEncoder.encode(value, ENCODING)
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~")
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun sign(stringToSign: String, accessKeySecret: String): String {
        // The HMAC key is the secret with a trailing '&'.
        val accessKeySecretWithAnd = "${accessKeySecret}&"
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(accessKeySecretWithAnd.toByteArray(Charsets.UTF_8), ALGORITHM))
        val signatureBytes = mac.doFinal(stringToSign.toByteArray(Charsets.UTF_8))
        val base64Text = Base64.encodeToString(signatureBytes, Base64.NO_WRAP)
        // Base64 output can contain '+', '/' and '=', so it is percent-encoded before it goes into
        // the query.
        return percentEncode(base64Text)
    }

    private fun getIso8601Time(): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        // The time is formatted in UTC with Locale.US, so it always has the fixed ASCII form the
        // Timestamp parameter expects.
        formatter.timeZone = SimpleTimeZone(0, "GMT")
        return formatter.format(Date())
    }

    /**
     * Every outcome is returned as a Result. Each failure carries an AliyunTokenException, and
     * this method does not throw.
     */
    private fun parseResponse(httpCode: Int, body: String?): Result<AccessToken> {
        if (body.isNullOrEmpty()) {
            return Result.failure(AliyunTokenException(httpCode.toString(), "Empty response"))
        }
        return try {
            val json = JSONObject(body)
            val tokenJson = json.optJSONObject("Token")
            // A non-2xx status or a missing Token object counts as an error. Code falls back to
            // the HTTP status, and Message falls back to ErrMsg, then to an empty string.
            if (httpCode !in 200..299 || tokenJson == null) {
                Result.failure(
                    AliyunTokenException(
                        code = json.optString("Code", httpCode.toString()),
                        message = json.optString("Message", json.optString("ErrMsg"))
                    )
                )
            } else {
                val tokenId = tokenJson.optString("Id")
                val expireTime = tokenJson.optLong("ExpireTime")
                // An empty Id, or an ExpireTime that is missing or zero (optLong gives 0), is
                // rejected as an invalid token.
                if (tokenId.isNotEmpty() && expireTime > 0) {
                    Result.success(
                        AccessToken(
                            id = tokenId,
                            expireTime = expireTime,
                            userId = tokenJson.optString("UserId", null),
                            requestId = json.optString("RequestId", null)
                        )
                    )
                } else {
                    Result.failure(AliyunTokenException(null, "Invalid token response"))
                }
            }
        } catch (e: Exception) {
            // Malformed JSON is reported with the HTTP status as its code.
            Result.failure(AliyunTokenException(httpCode.toString(), e.message))
        }
    }
}
