// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import okhttp3.Response

/** Writing a downloaded body to its file failed. */
class DownloadFileException(val response: Response, message: String? = null, cause: Throwable? = null) : NetException(message, cause)
