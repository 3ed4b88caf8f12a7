// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.convert

import android.util.Base64
import com.drake.net.NetConfig
import com.drake.net.component.Progress
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ServerResponseException
import com.drake.net.request.BaseRequest
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URLDecoder
import java.security.MessageDigest
import okhttp3.Response
import okhttp3.ResponseBody

/** Turns a response into the type the caller asked for. */
interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    /**
     * Answers String, ByteArray, ResponseBody, Response and File (a download, set up on the
     * request); 4xx and 5xx become RequestParamsException / ServerResponseException, any other
     * type ConvertException.
     */
    companion object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R? {
            val code = response.code
            when {
                code in 400..499 -> throw RequestParamsException(response, code.toString())
                code >= 500 -> throw ServerResponseException(response, code.toString())
                code !in 200..299 -> throw ConvertException(response, "HTTP $code")
            }
            // This stub's DEFAULT has no case for okio ByteString, so asking for one falls to the
            // else branch and throws ConvertException, unlike Net's NetConverter.DEFAULT, which
            // returns the body as a ByteString for a successful response.
            return when (succeed) {
                String::class.java -> response.body?.string()
                ByteArray::class.java -> response.body?.bytes()
                ResponseBody::class.java -> response.body
                Response::class.java -> response
                File::class.java -> download(response)
                else -> throw ConvertException(response, "NetConverter.DEFAULT cannot convert to $succeed")
            } as R?
        }

        private fun download(response: Response): File {
            val request = response.request.tag(BaseRequest::class.java)
            val body = response.body ?: throw DownloadFileException(response, "no body")
            val dir = request?.downloadDir ?: NetConfig.app.filesDir
            var name = request?.downloadFileName ?: fileName(response)
            if (request?.downloadFileNameDecode != false) name = URLDecoder.decode(name, "UTF-8")
            var file = File(dir, name)
            if (request?.downloadMd5Verify == true && file.exists()) {
                val md5 = response.header("Content-MD5")
                if (md5 != null && md5(file).let { md5 == Base64.encodeToString(it, Base64.NO_WRAP) || md5.equals(it.toHex(), true) }) {
                    body.close()
                    return file
                }
            }
            if (request?.downloadConflictRename == true) {
                val base = name.substringBeforeLast('.')
                val ext = if ('.' in name) "." + name.substringAfterLast('.') else ""
                var i = 1
                while (file.exists()) file = File(dir, "$base(${i++})$ext")
            }
            val target = if (request?.downloadTempFile == true) File(dir, file.name + ".net-download") else file
            val progress = Progress(totalByteCount = body.contentLength())
            try {
                dir.mkdirs()
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var last = -1
                        while (true) {
                            val read = input.read(buffer)
                            if (read == -1) break
                            output.write(buffer, 0, read)
                            progress.currentByteCount += read
                            if (progress.progress() != last) {
                                last = progress.progress()
                                request?.downloadListeners?.forEach { it.onProgress(progress) }
                            }
                        }
                    }
                }
                if (target != file) {
                    file.delete()
                    if (!target.renameTo(file)) throw IOException("cannot rename $target to $file")
                }
            } catch (e: IOException) {
                throw DownloadFileException(response, e.message, e)
            }
            return file
        }

        /** Content-Disposition filename, else the last segment of the URL. */
        private fun fileName(response: Response): String {
            val disposition = response.header("Content-Disposition")
            val match = disposition?.let { Regex("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?", RegexOption.IGNORE_CASE).find(it) }
            return match?.groupValues?.get(1)
                ?: response.request.url.pathSegments.lastOrNull { it.isNotEmpty() }
                ?: "download"
        }

        private fun md5(file: File): ByteArray {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    digest.update(buffer, 0, read)
                }
            }
            return digest.digest()
        }

        private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }
    }
}
