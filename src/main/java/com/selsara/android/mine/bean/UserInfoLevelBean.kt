/*
 * Holds a user's current level data and next-level details as immutable fields, and equality
 * compares all twelve values.
 */
package com.selsara.android.mine.bean

/**
 * Every property is non-null, so a missing value cannot be held as null.
 */
data class UserInfoLevelBean(
    val currentBackgroundImage: String,
    val currentCardImage: String,
    val currentId: String,
    val currentLevel: Int,
    val currentName: String,
    val currentPeriodGrowth: Int,
    val currentUpperPeriodGrowth: Int,
    val expiryDate: String,
    val nextFlag: Boolean,
    val nextId: String,
    val nextName: String,
    val rulePeriodGrowth: Int
)
