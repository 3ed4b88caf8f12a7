// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.request

/** A request without a body (GET): params go in the query. */
class UrlRequest : BaseRequest()
