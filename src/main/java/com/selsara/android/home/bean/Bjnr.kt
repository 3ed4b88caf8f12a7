/*
 * Holds one record's title, image URL, link fields, audit names and times, counters and parent
 * fields, all as non-null values.
 */
package com.selsara.android.home.bean

import java.io.Serializable

/**
 * Implementing Serializable lets Java serialization write and read the whole record, and the
 * constructor needs every property supplied.
 */
data class Bjnr(
    val clickcount: Int,
    val createdby: String,
    val createdtime: String,
    val expiredTime: String,
    val imageurl: String,
    val isactive: String,
    val isactiveId: String,
    val layoutkey: String,
    val layoutkeyId: String,
    val linkparams: String,
    val linkroute: String,
    val linktype: String,
    val linktypeId: String,
    val modifiedby: String,
    val modifiedtime: String,
    val objectid: String,
    val paix: Int,
    val parentindex: Int,
    val parentobjectid: String,
    val title: String,
    val reqjson: String
) : Serializable
