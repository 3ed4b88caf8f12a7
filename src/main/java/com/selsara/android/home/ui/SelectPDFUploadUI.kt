/*
 * Lets the user pick a PDF or Word document with the system picker, uploads it as multipart form
 * data, then passes the server reply to a mini-program page. onCreate reads the form field name
 * and file type from the launching intent and opens the picker. onActivityResult checks the chosen
 * file and its size, then calls upLoadPDFFile, which posts the file asynchronously with a bearer
 * token read from MMKV. On success, responseBackMini wraps the reply body in JSON and sends it to
 * the top page of the matching mini app. The activity finishes after the pick is handled or
 * cancelled, and keyLabel carries the field name from onCreate to the upload.
 */
package com.selsara.android.home.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.fastjson.JSONObject
import com.selsara.android.base_ui_manage.BaseTransparencyActivity
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.drake.net.utils.fileName
import com.mpaas.mriver.api.engine.MriverEngine
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class SelectPDFUploadUI : BaseTransparencyActivity() {
    /**
     * Multipart field name taken from the "fileName" extra; it must be set before upLoadPDFFile
     * runs, which asserts it is non-null.
     */
    private var keyLabel: String? = null

    private fun upLoadPDFFile(uri: Uri, pdfFile: File?) {
        val mmkv = MMKV.defaultMMKV()
        mmkv!!.decodeInt("API_URL_STATUS", 0)
        val token = MMKV.defaultMMKV().decodeString("token")
        val client = OkHttpClient()
        val mediaType = "multipart/form-data".toMediaTypeOrNull()
        // Streams the picked file's bytes; pdfFile comes from UriUtils.uri2File and is asserted
        // non-null here.
        val fileBody = RequestBody.create(mediaType, pdfFile!!)
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(keyLabel!!, uri.fileName(), fileBody)
            .build()
        val request = Request.Builder()
            .url("https://api.talent-service.example/talent-house/talent-life/open-api/qualificationApply/upload")
            .addHeader("Authorization", "Bearer $token")
            .addHeader("content-type", "multipart/form-data")
            .post(requestBody)
            .build()
        // enqueue returns at once and the callbacks run on a background thread, so toasts and the
        // mini-app hand-off are posted with runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    ToastUtils.showShort("上传失败，请重新上传")
                }
            }
            override fun onResponse(call: Call, response: Response) {

                val responseStatus = response.isSuccessful
                // The body is read before branching, but only the success path uses the text.
                val responseBodyString = response.body!!.string()
                if (responseStatus) {
                    runOnUiThread {
                        responseBackMini(responseBodyString)
                    }
                } else {
                    runOnUiThread {
                        ToastUtils.showShort("上传失败，请重新上传")
                    }

                }
            }

        })
    }

    //添加网络请求返回的内容。传给小程序渲染
    private fun responseBackMini(response: String) {
        val params = JSONObject()
        params["response"] = response
        val appManager = RVProxy.get(
            AppManager::class.java
        )
        val app = appManager.findTopAppById("MINI_APP_ID_PLACEHOLDER")
        // findTopAppById gives null when that mini app is not running, and then the reply is
        // dropped without notice; otherwise the raw reply goes under the key "response" to the
        // active page.
        if (app != null) {
            //向小程序发送消息
            MriverEngine.sendToRender(app.activePage, "nativeToTinyPDF", params, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyLabel = intent.getStringExtra("fileName")
        val fileType = intent.getStringExtra("fileType")
        var intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
//指定打开的类型
        intent.type = "*/*"

        // fileType is asserted non-null; any value containing "doc", such as "docx", limits the
        // picker to Word types, and every other value limits it to PDF.
        if (fileType!!.contains("doc")) {
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf(
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/msword"
                )
            );

        } else {
            //调系统选择程序总汇
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        }
        // Request code 100 is checked again in onActivityResult.
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code just finishes the activity.
        if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                val pdfUri = data.data
                //获取选择文件的路径
                val pdfFile = UriUtils.uri2File(pdfUri)
                val pdfContent = UriUtils.uri2Bytes(pdfUri)
                if (pdfUri == null || pdfContent == null) {
                    finish()
                    return
                }
                // Integer division truncates to whole megabytes: a 10.9 MB file gives 10 and
                // passes, while an 11 MB file gives 11 and is rejected.
                val pdfFileSize = pdfContent.size / 1024 / 1024
                if (pdfFileSize > 10) {
                    ToastUtils.showShort("请上传小于10M的文件")
                    finish()
                    return
                }

                // finish runs right after enqueue, while the upload continues in the background.
                upLoadPDFFile(pdfUri!!, pdfFile)
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Opens the uri through contentResolver, reads into a buffer sized by available() in a single
     * read, and Base64-encodes it; any exception leaves the result null.
     */
    fun convertUriToBase64(fileUri: Uri): String? {
        var fis: InputStream? = null
        var fileBase64Str: String? = null

        try {
            // 得到fileUri所代表文件的输入流
            fis = contentResolver.openInputStream(fileUri)
            // 新建一个字节数组
            val buffer = ByteArray(fis!!.available())
            // 一次读入文件全部内容到字节数组
            fis.read(buffer)
            // 将字节数组编码为Base64字符串
            fileBase64Str = Base64.encodeToString(buffer, Base64.DEFAULT)

            // 去掉\r\n换行符
            fileBase64Str = fileBase64Str?.replace("\r\n", "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Close errors are printed and swallowed so they cannot replace the return value.
            try {
                fis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return fileBase64Str
    }

}
