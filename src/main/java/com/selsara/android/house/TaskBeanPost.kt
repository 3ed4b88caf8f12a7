/*
 * A function object that writes a JSON body pairing the fragment's taskId with the given event
 * parameters.
 */
package com.selsara.android.house

import com.drake.net.request.BodyRequest
import org.json.JSONObject

/**
 * fragment.taskId is read when invoke runs, not when this object is created.
 */
class TaskBeanPost(private val fragment: LoveHouseFragment, private val json: JSONObject) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        request.json(
            "memberTaskAcceptanceId" to fragment.taskId,
            "eventParams" to json
        )
    }
}
