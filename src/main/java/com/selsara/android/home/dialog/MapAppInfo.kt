/*
 * Pairs a display name and package with a launch callback.
 */
package com.selsara.android.home.dialog

import android.content.Context

data class MapAppInfo(
    val name: String,
    val packageName: String,
    val openAction: (Context, Double, Double, String) -> Unit
)
