/*
 * Downloads a file from a URL passed in the launching intent, then offers it through the system
 * share chooser. Storage read/write permission is requested first, and the download runs only if
 * every permission is granted. The file is saved under a fixed name in app-private storage.
 * Progress is logged on the UI thread, and the finished file is shared once the awaited request
 * returns.
 */
package com.selsara.android.home.ui

import android.Manifest
import android.os.Bundle
import android.util.Log
import androidx.core.app.ShareCompat
import com.selsara.android.base_ui_manage.BaseTransparencyActivity
import com.selsara.android.net_manage.SerializationConverter
import com.blankj.utilcode.util.UriUtils
import com.drake.net.Get
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import com.drake.net.utils.scopeNetLife
import com.permissionx.guolindev.PermissionX
import java.io.File

//带进度下载
class DownloadFileUI : BaseTransparencyActivity() {

    /**
     * Filled from the "url" extra in onCreate and read when permissions come back.
     */
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra("url").toString()
        //申请读写权限
        recordPermissionDialog()
    }

    /**
     * If any permission is denied, no download starts and nothing else happens.
     */
    private fun recordPermissionDialog() {
        this.let {
            PermissionX.init(it).permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).explainReasonBeforeRequest().onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList, "我们需要申请获取您手机的读写权限，以便为您提供下载功能", "同意", "拒绝"
                )
            }.request { allGranted, _, _ ->
                if (allGranted) {
                    downLoadFile(url)
                }
            }
        }
    }

    private fun downLoadFile(url: String) {
        // Runs in a network coroutine scope tied to this activity's lifecycle, so the awaited
        // download suspends without blocking the UI thread.
        scopeNetLife {
            val file = Get<File>(url) {
                setDownloadDir(filesDir)
                setDownloadFileName("安居链.docx")
                // Before naming the file, the download is checked against an MD5, written to a
                // temporary file first, and renamed instead of overwritten if the name is already
                // taken.
                setDownloadMd5Verify()
                setDownloadTempFile()
                setDownloadFileNameConflict(true)
                setDownloadFileNameDecode(false)
                setConverter(SerializationConverter())
                addDownloadListener(object : ProgressListener() {
                    override fun onProgress(p: Progress) {
                        // Progress callbacks arrive off the main thread, so logging is posted to
                        // the UI thread.
                        runOnUiThread {
                            Log.i("接口", "onProgress: ${p.progress()}")
                        }
                    }
                })
            }.await()
            Log.i(
                "接口",
                "downLoadPdfFile: ${file.path}\n${file.absolutePath}\n${file.name}"
            )
            // Runs only after await returns the saved file; the file is turned into a shareable
            // Uri and handed to the chooser with a wildcard MIME type.
            ShareCompat.IntentBuilder.from(this@DownloadFileUI)
                .setType("*/*")
                .setStream(UriUtils.file2Uri(file))
                .setChooserTitle("分享文件")
                .startChooser()

        }
    }
}
