// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import okhttp3.Request

/** The call failed for another I/O reason (cancelled, reset, TLS...). */
class HttpFailureException(val request: Request, message: String? = null, cause: Throwable? = null) : NetException(message, cause)
