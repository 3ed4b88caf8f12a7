/*
 * Wraps a mutable Int position that holders can update in place.
 */
package com.selsara.android.home.bean

data class HomeRecommendClickTabBean(
   var currentPosition:Int
)
