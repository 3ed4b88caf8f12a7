/*
 * Two device checks built on system services: whether the SIM is ready, and whether one named
 * package is installed.
 */
package com.selsara.android.util

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager

/**
 * 手机状态：SIM卡、微信安装
 */
object CellPoneUtil {
    /**
     * True only when a SIM card is inserted and ready.
     */
    fun isHaveSIMCard(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any state other than SIM_STATE_READY gives false. That includes absent, PIN-locked and
        // unknown.
        return telephonyManager.simState == TelephonyManager.SIM_STATE_READY
    }

    fun isWeChatInstalled(context: Context): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, and that
            // exception becomes false.
            context.packageManager.getPackageInfo("com.tencent.mm", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
