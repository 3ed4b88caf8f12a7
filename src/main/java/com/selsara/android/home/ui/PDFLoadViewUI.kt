/*
 * Downloads the PDF whose address arrives as the "param1" intent extra into the app's files
 * directory, then draws its first page into an image view with the platform PdfRenderer. The
 * download runs in a network scope bound to the activity's lifecycle. Once it completes, the
 * renderer and the open page are kept in fields so that onDestroy can close them. Nothing is
 * downloaded when the extra is missing, and only page 0 is ever rendered.
 */
package com.selsara.android.home.ui

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.databinding.UiPdfLoadViewBinding
import com.selsara.android.net_manage.SerializationConverter
import com.selsara.android.util.NavigationBarUtil
import com.drake.net.Get
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import com.drake.net.utils.scopeNetLife
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File

/**
 * 自定义进行pdf查看的界面，基于安卓提供的PdfRenderer来进行实现。
 *
 */
class PDFLoadViewUI : BaseViewBindingActivity<UiPdfLoadViewBinding>() {
    /**
     * Assigned only after a download completes, and null until then, which is why onDestroy closes
     * it with safe calls.
     */
    var pdfRenderer: PdfRenderer? = null
    var openPage: PdfRenderer.Page? = null
    override fun getViewBinding(): UiPdfLoadViewBinding {
        return UiPdfLoadViewBinding.inflate(layoutInflater)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 系统栏适配管理类
        NavigationBarUtil.setViewStatusHeight(binding!!.viewHeight, this)
        val url = intent.getStringExtra("param1")
        url?.let {
            downLoadPdfFile(it)
        }
        binding!!.ivBack.setOnClickListener { view: View? ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    private fun downLoadPdfFile(url: String) {
        scopeNetLife {
            val download = Get<File>(url) {
                downloadDir = filesDir
                setDownloadMd5Verify()
                setDownloadTempFile()
                setDownloadFileNameConflict(true)
                converter=SerializationConverter()
                addDownloadListener(object : ProgressListener() {
                    override fun onProgress(p: Progress) {
                        // Each progress update is logged on the main thread.
                        runOnUiThread {
                            Log.i("接口", "onProgress: ${p.progress()}")
                        }
                    }
                })
            }.await()
            Log.i("接口", "downLoadPdfFile: ${download.path}")
            // PdfRenderer takes ownership of this read-only descriptor and closes it when the
            // renderer itself is closed.
            val fileDescriptor = ParcelFileDescriptor.open(download, ParcelFileDescriptor.MODE_READ_ONLY)
            // PdfRenderer 是安卓提供的渲染PDF文件的API类。
            pdfRenderer=PdfRenderer(fileDescriptor)
            openPage = pdfRenderer?.openPage(0)
            // 创建Bitmap
            val pageBitmap = Bitmap.createBitmap(
                openPage!!.width,
                openPage!!.height,
                Bitmap.Config.ARGB_8888
            )
            // 开始渲染当前页面
            // 这里有一个参数，参数指的是渲染模式,我们这里只需要去展示PDF就行了，因此使用RENDER_MODE_FOR_DISPLAY
            openPage!!.render(pageBitmap,null,null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            binding!!.iv.setImageBitmap(pageBitmap)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 关闭页面和渲染器
        openPage?.close()
        pdfRenderer?.close()
    }
}
