/*
 * Wraps one mutable integer selection index in a data class.
 */
package com.selsara.android.home.ui_august_version.bean

/**
 * Because selectIndex is a var, equality and hashCode change whenever it is reassigned.
 */
data class SelectAreaBean (var selectIndex: Int)
