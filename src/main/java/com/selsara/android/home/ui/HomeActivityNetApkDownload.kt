package com.selsara.android.home.ui

import android.view.View
import com.selsara.android.net_manage.SerializationConverter
import com.azhon.appupdate.util.ApkUtil
import com.drake.net.Get
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * 下载安装包并拉起安装
 */
suspend fun HomeActivity.netApkDownload(scope: CoroutineScope, url: String) {
        val file = scope.Get<File>(url) {
            setDownloadDir(filesDir)
            setDownloadMd5Verify()
            setDownloadTempFile()
            setDownloadFileNameConflict(true)
            converter = SerializationConverter()
            addDownloadListener(object : ProgressListener() {
                override fun onProgress(p: Progress) {
                    runOnUiThread {
                        val progress = p.progress()
                        tvSure.isClickable = false
                        tvSure.text = "下载中..."
                        tvSure.alpha = 0.5f
                        llProgress.visibility = View.VISIBLE
                        progressBar.progress = progress
                        tvPercent.text = "${progress}%"
                    }
                }
            })
        }.await()
        ApkUtil.installApk(this, "${packageName}.FileProvider", file)
        if(!this@netApkDownload.isFinishing && !this@netApkDownload.isDestroyed) {
            if(force==1){
                finish()
            }
            versionDialog.dismiss()
        }
}
