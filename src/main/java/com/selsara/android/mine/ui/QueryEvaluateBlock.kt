/*
 * Adds the linkId and a fixed processType of 1 as query parameters through a private function
 * object that is applied immediately.
 */
package com.selsara.android.mine.ui

import com.drake.net.request.UrlRequest

internal fun UrlRequest.queryEvaluateDataBean(paySuccessLinkId: String?) = QueryEvaluateBlock(paySuccessLinkId)(this)

private class QueryEvaluateBlock(private val paySuccessLinkId: String?): (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.addQuery("linkId", paySuccessLinkId)
        request.addQuery("processType", "1")
    }
}
