/*
 * Writes the isSingle value, the UI's order id and the spouse code and name into a request's JSON
 * body.
 */
package com.selsara.android.mine.ui

import com.drake.net.request.BodyRequest

/**
 * Creates the block and applies it to this request at once.
 */
internal fun BodyRequest.commitDataBean(isSingle: String, ui: MultiGoodPayOrderUI, spouseCode: String, spouseName: String) =
    CommitDataBodyBlock(isSingle, ui, spouseCode, spouseName)(this)

private class CommitDataBodyBlock(
    private val isSingle: String,
    private val ui: MultiGoodPayOrderUI,
    private val spouseCode: String,
    private val spouseName: String
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        request.json(
            "isSingle" to isSingle,
            "orderId" to ui.orderId,
            "spouseCode" to spouseCode,
            "spouseName" to spouseName,
        )
    }

}
