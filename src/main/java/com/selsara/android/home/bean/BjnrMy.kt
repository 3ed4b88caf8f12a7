/*
 * Holds one link's title, image URL, type, route and parameters, and is Java-serializable.
 */
package com.selsara.android.home.bean

import java.io.Serializable

data class BjnrMy(
    val linktype: String,
    val title: String,
    val linkroute: String,
    val linkparams: String,
    val imageurl: String
) : Serializable
