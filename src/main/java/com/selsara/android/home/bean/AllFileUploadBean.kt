package com.selsara.android.home.bean

/**
 * 文件上传结果
 */
data class AllFileUploadBean(
    val url: String
)
