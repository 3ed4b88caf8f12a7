/*
 * Request block that writes the given IDs into the JSON body under group_ids.
 */
package com.selsara.android.message

import com.drake.net.request.BodyRequest

internal class MultiMsgBodyBlock(private val groupIds: ArrayList<String>) : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        post.json("group_ids" to groupIds)
    }
}
