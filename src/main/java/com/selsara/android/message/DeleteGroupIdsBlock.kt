package com.selsara.android.message

import com.drake.net.request.BodyRequest

class DeleteGroupIdsBlock(val id: String) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        // Sends the given id as the group_ids query parameter of the DELETE request.
        request.addQuery("group_ids", id)
    }
}
