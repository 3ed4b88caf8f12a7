/*
 * Carries two integer increments, growth and points, compared by value.
 */
package com.selsara.android.mine.bean

data class SignShareResultBean(
    val growthAdd: Int,
    val pointsAdd: Int
)
