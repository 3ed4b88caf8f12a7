// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import okhttp3.Request

/** No cached response exists for the request. */
class NoCacheException(val request: Request, message: String? = null, cause: Throwable? = null) : NetException(message, cause)
