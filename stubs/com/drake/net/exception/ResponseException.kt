// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import okhttp3.Response

/** Raised by a converter for a response the server marked as failed; tag carries its code. */
class ResponseException(val response: Response, message: String? = null, cause: Throwable? = null, val tag: Any? = null) : NetException(message, cause)
