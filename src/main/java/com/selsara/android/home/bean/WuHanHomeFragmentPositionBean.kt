/*
 * Holds one mutable integer current position and nothing else.
 */
package com.selsara.android.home.bean

data class WuHanHomeFragmentPositionBean(var currentPosition: Int)
