// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.interfaces

import com.drake.net.component.Progress

/** Told of download progress, on the thread that downloads, each time the percentage changes. */
abstract class ProgressListener {
    abstract fun onProgress(p: Progress)
}
