// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.exception

/** The path (with NetConfig.host when relative) is not a valid http(s) URL. */
class URLParseException(message: String? = null, cause: Throwable? = null) : NetException(message, cause)
