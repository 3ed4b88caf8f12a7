/*
 * Holds one mutable certifyId string, so equality and copy() depend on that field alone.
 */
package com.selsara.android.mine.bean

data class FaceDataBean(
    var certifyId: String
)
