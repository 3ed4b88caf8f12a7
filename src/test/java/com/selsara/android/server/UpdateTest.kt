/*
 * Adds a version 2.2.0 release to StandInServer's versions list, opens the home screen and waits
 * for the upgrade dialog, found as the last showing dialog with a tvVersion view. Clicking tvSure
 * must start an ACTION_VIEW intent typed as an Android package. After that, app-2.2.0.apk in the
 * app's files folder must open as a zip whose release.json names version 2.2.0, and the dialog
 * must be gone.
 */
package com.selsara.android.server

import android.content.Intent
import android.view.View
import com.selsara.android.R
import com.selsara.android.TestHost
import com.google.gson.JsonParser
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File
import java.util.zip.ZipFile

/** App update: a newer release on the server → the dialog → 立即升级 → the package downloads → the installer starts. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    @Test
    fun newerReleaseDownloadsAndStartsTheInstaller() {
        TestHost.consent()
        TestHost.store().list("versions").add(JsonParser.parseString(
            """{"id":2,"appName":"示例","appType":1,"platformType":2,"version":"2.2.0","isDialog":1,"isForce":0,
               "apkUrl":"https://files.example/app/app-2.2.0.apk","upgradeDescribe":"新增区域专区"}"""))
        val home = TestHost.home()
        // A lambda, so each call searches the dialogs shown so far. Showing dialogs without a
        // tvVersion view are skipped.
        val upgrade = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvVersion) != null } }
        TestHost.idleUntil { upgrade() != null }
        val dialog = upgrade()!!
        assertEquals("V2.2.0", dialog.findViewById<android.widget.TextView>(R.id.tvVersion).text.toString())

        dialog.findViewById<View>(R.id.tvSure).performClick()
        var install: Intent? = null
        // Each call takes the next recorded activity start, so starts with other actions are
        // dropped until the ACTION_VIEW one arrives, which is kept in install.
        TestHost.idleUntil { shadowOf(home).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.also { install = it } != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        val apk = File(home.filesDir, "app-2.2.0.apk")
        assertEquals("2.2.0", ZipFile(apk).use { z -> JsonParser.parseString(z.getInputStream(z.getEntry("release.json")).reader().readText()).asJsonObject["version"].asString })
        assertTrue(!dialog.isShowing)
    }
}
