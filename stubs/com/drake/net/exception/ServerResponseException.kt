// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import okhttp3.Response

/** HTTP 5xx. */
class ServerResponseException(val response: Response, message: String? = null, cause: Throwable? = null) : NetException(message, cause)
