/*
 * Sets the constructor's JSONObject as the JSON body of each request it configures.
 */
package com.selsara.android.home

import com.drake.net.request.BodyRequest
import org.json.JSONObject

internal class BuyHouseRequestBlock(private val json: JSONObject) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json(json)
    }
}
