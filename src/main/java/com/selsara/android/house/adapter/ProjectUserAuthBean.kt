/*
 * Holds a response code string together with a non-null DataProjectAuth payload.
 */
package com.selsara.android.house.adapter

data class ProjectUserAuthBean(
    val code: String,
    val `data`: DataProjectAuth
)
