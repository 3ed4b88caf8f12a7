// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.request

/** HTTP methods the requests are sent with. */
enum class Method { GET, POST, DELETE }
