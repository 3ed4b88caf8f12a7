/*
 * Pairs commodity strings with HomeBanner entries; the references are fixed, but both ArrayLists
 * remain mutable.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class DirectPurchase(
    val commodity: ArrayList<String>,
    val quick: ArrayList<HomeBanner>
)
