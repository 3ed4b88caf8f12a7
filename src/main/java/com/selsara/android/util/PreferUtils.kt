/*
 * Booleans in the private preferences file config. A key never written reads false. apply saves in
 * the background, while later reads see the value at once.
 */
package com.selsara.android.util

import android.content.Context

/**
 * SharedPreferences读写；MMKV之外、不依赖任何SDK的开关（如隐私同意 first_run）
 */
object PreferUtils {
    private const val NAME = "config"

    fun getBoolean(context: Context, key: String): Boolean {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false)
    }

    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
