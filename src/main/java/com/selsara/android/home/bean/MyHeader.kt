/*
 * Wraps a reassignable ArrayList of HomeBanner items under the banner property.
 */
package com.selsara.android.home.bean

import java.util.ArrayList

data class MyHeader(var banner: ArrayList<HomeBanner>)
