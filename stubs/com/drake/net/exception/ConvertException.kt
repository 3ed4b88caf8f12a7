// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import okhttp3.Response

/** The converter could not turn the response into the requested type. */
class ConvertException(val response: Response, message: String? = null, cause: Throwable? = null) : NetException(message, cause)
