/*
 * Lets a web mini program pick and upload one file. onCreate reads its settings from the launching
 * intent and opens the system document picker, filtered by the requested type, with request code
 * 100. onActivityResult checks the result and the file size, then hands the file to upLoadPDFFile.
 * That method posts it to the private or public endpoint and passes the returned url to
 * responseBackMini, which sends it to the open mini program page. Every exit path calls finish, so
 * the screen lives only for a single pick.
 */
package com.selsara.android.home.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.fastjson.JSONObject
import com.selsara.android.base_ui_manage.BaseTransparencyActivity
import com.selsara.android.home.bean.AllFileUploadBean
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.drake.net.Post
import com.drake.net.utils.fileName
import com.drake.net.utils.scopeDialog
import com.mpaas.mriver.api.engine.MriverEngine
import java.io.File

/**
 * description:文件上传全类型
 */
class AllFileUploadUI : BaseTransparencyActivity() {

    //文件最大限制
    private var maxSize: Int = 0

    // 1私有api,否则公有api
    private var isPrivate = ""
    /**
     * Upload endpoint path, chosen once in onCreate from isPrivate and read later by
     * upLoadPDFFile.
     */
    private var apiLabel = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Joining with an empty string turns a missing extra into the text "null", which is not
        // "1", so the public endpoint is used.
        isPrivate = "" + intent.getStringExtra("isPrivate")//文件访问权限
        // With the default 0, any picked file of one byte or more is refused in onActivityResult.
        maxSize = intent.getIntExtra("maxSize", 0)
        var type = intent.getStringExtra("type")
        if (isPrivate.equals("1")) {
            apiLabel = "/lease-api/file/uploadPrivate"
        } else {
            apiLabel = "/lease-api/file/uploadPublic"
        }
        // Shadows the activity's own intent, so from here on intent means the picker request.
        val intent          = Intent(Intent.ACTION_GET_CONTENT)
        if (TextUtils.isEmpty(type)) {
            //没有指定文件类型则打开所有文件
            intent.setType("*/*");   //设置类型，我这里是任意类型，任意后缀的可以这样写。
        } else if (type!!.contains("doc")||type.contains("docx")) {
            //document类型
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        } else if (type.contains("pdf")) {
            //pdf类型
            intent.setType("application/pdf");
        } else {
            intent.setType("*/*");   //设置类型，我这里是任意类型，任意后缀的可以这样写。
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Request code 100 is checked again in onActivityResult, where any other code closes the
        // activity.
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick or a different request code ends the screen without uploading.
        if (resultCode != RESULT_OK || requestCode != 100) {
            finish()
            return
        }
        if (data == null) {
            finish()
        } else {
            var uri = data.data
            val bytes = UriUtils.uri2Bytes(uri)
            if (uri == null || bytes == null) {
                finish()
                return
            }
            val fileName = uri!!.fileName
            // The whole file is read into memory so its size in bytes can be compared with
            // maxSize.
            if (bytes.size > maxSize) {
                // Integer division rounds the limit down: 5242880 shows as 5M, but 1048575 shows
                // as 0M.
                ToastUtils.showShort("上传失败，附件大小超过最大限制" + maxSize / 1024 / 1024 + "M");
                finish()
                return
            }
            //pdf格式(uri文件转换为File文件)
            val pdfFile = UriUtils.uri2File(uri)
            // The display name taken from the uri, not the copied File's name, is sent as the
            // part's file name.
            upLoadPDFFile(pdfFile, fileName)

        }

    }

    /**
     * 上传pdf格式文件
     */
    private fun upLoadPDFFile(pdfFile: File?, fileName: String) {
        // scopeDialog shows a loading dialog while the request runs. The finally block closes the
        // activity whether the upload succeeded, failed or was cancelled.
        this.scopeDialog {
            // 进行网络请求
            val uploadBean = Post<AllFileUploadBean>(apiLabel) {
                // 上传pdf格式文件,键值对
                param("file", fileName, pdfFile)
            }.await()
            //成功回调
            responseBackMini(uploadBean.url)
        }.finally {
            finish()//关闭ui页面
        }
    }


    /**
     * 把上传结果发送给已打开的小程序页面
     */
    private fun responseBackMini(value: String) {
        // The page receives an object whose response field holds the uploaded file's url.
        val model = JSONObject()
        model.put("response", value)
        val appManager = RVProxy.get(AppManager::class.java)
        // Only the topmost open instance of the app with this fixed id is targeted. If none is
        // open, the url is dropped without notice.
        val app = appManager.findTopAppById("2023111300000001") // 根据 AppId 找到已经打开的那个 小程序
        if (app != null) {
            // Delivered to the active page under the event name acceptResultUploadFile, which the
            // page must listen for.
            MriverEngine.sendToRender(app.activePage, "acceptResultUploadFile", model, null) //发送消息到JSAPI（或JS）触发回调函数（H5页面）
        }
    }

}
