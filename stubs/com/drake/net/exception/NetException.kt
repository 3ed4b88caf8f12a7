// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

import java.io.IOException

/** Base of every error the request layer raises; an IOException so it passes through okhttp interceptors. */
open class NetException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
