// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.utils

import android.net.Uri
import android.provider.OpenableColumns
import com.drake.net.NetConfig

/** Display name of a content/file Uri, else its last path segment, else "". */
fun Uri.fileName(): String {
    NetConfig.app.contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0)?.let { name -> return name }
    }
    return lastPathSegment ?: ""
}

val Uri.fileName: String
    get() = fileName()
