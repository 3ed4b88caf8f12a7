// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.body

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import okio.ByteString

/** The form field name of a multipart part. */
val MultipartBody.Part.name: String?
    get() = disposition("name")

/** The file name of a file part, else the part's text. */
val MultipartBody.Part.value: String
    get() = disposition("filename") ?: body.peekBytes().utf8()

private fun MultipartBody.Part.disposition(key: String): String? {
    val header = headers?.get("Content-Disposition") ?: return null
    return Regex("(?:^|;)\\s*$key=\"([^\"]*)\"").find(header)?.groupValues?.get(1)
}

/** Up to [byteCount] bytes of the body, leaving it unread. */
fun RequestBody.peekBytes(byteCount: Long = 1024 * 1024): ByteString {
    val buffer = Buffer()
    writeTo(buffer)
    return buffer.readByteString(minOf(byteCount, buffer.size))
}

/** Up to [byteCount] bytes of the body, leaving it unread. */
fun ResponseBody.peekBytes(byteCount: Long = 1024 * 1024): ByteString {
    val peek = source().peek()
    peek.request(byteCount)
    return peek.readByteString(minOf(byteCount, peek.buffer.size))
}
