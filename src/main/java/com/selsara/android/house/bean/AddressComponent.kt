/*
 * Wraps a single non-null adcode string in an immutable value.
 */
package com.selsara.android.house.bean

data class AddressComponent(
	val adcode: String
)
