package com.selsara.android.home.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system app-details settings screen for the fixed package name, not the running
 * context's package.
 */
private class AppSettingsOpener(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.selsara.android", null)
        })
    }
}
