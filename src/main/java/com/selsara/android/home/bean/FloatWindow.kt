package com.selsara.android.home.bean

import java.util.ArrayList

/**
 * @ClassName FloatWindow
 **/
data class FloatWindow(
    var banner: ArrayList<HomeBanner>
)
