/*
 * Wraps a single AddressComponent in a data class, which gets generated equality and copy methods.
 */
package com.selsara.android.house.bean

data class Regeocode(
    val addressComponent: AddressComponent
)
