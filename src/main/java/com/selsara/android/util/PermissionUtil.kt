package com.selsara.android.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 权限检查
 */
object PermissionUtil {
    /**
     * True only when every permission in the array is granted.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // This stops at the first permission not granted. An empty array yields true.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
