// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.internal

import kotlinx.coroutines.Deferred

/** What Get/Post/Delete return: the request running on Dispatchers.IO; await gives its result or throws its error. */
class NetDeferred<M>(private val deferred: Deferred<M>) {
    suspend fun await(): M = deferred.await()
}
