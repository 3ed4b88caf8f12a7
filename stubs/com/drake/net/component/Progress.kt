// Stands in for com.drake.net (Net, not on Maven Central): small replacement written over okhttp 4.
package com.drake.net.component

/** How far a download has got. */
class Progress(var currentByteCount: Long = 0, var totalByteCount: Long = -1) {
    /** Percent done, 0..100; 0 while the total length is unknown. */
    fun progress(): Int = if (totalByteCount <= 0) 0 else (currentByteCount * 100 / totalByteCount).toInt()
}
