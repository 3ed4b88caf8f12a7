/*
 * Callback through which a location result is handed back as text.
 */
package com.selsara.android.home.my_interface

interface OnLocationDataBack {

    fun onData(location: String)
}
