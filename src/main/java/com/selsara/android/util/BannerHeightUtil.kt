/*
 * Writes a fixed info log line when getBannerHeight is called; it computes and returns nothing.
 */
package com.selsara.android.util

import android.util.Log

object BannerHeightUtil {
    fun getBannerHeight(){
        Log.i("接口尺寸","getBannerHeight: 2")
    }

}
