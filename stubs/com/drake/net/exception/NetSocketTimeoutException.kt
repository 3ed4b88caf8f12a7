// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import okhttp3.Request

/** The connection or a read/write timed out. */
class NetSocketTimeoutException(val request: Request, message: String? = null, cause: Throwable? = null) : NetException(message, cause)
