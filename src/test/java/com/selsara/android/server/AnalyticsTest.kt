/*
 * Checks that consent starts analytics. The sensorsInitFinish flag is cleared, TestHost.consent
 * runs, and once the flag turns true the server's analytics record must hold exactly one issued
 * token.
 */
package com.selsara.android.server

import com.selsara.android.TestHost
import com.selsara.android.util.DataAnalyticsUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Consent starts analytics with a reporting token the server issues. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    @Test
    fun consentStartsAnalyticsWithAnIssuedToken() {
        // Cleared so that a flag left true by an earlier test cannot end the wait below at once.
        DataAnalyticsUtils.sensorsInitFinish = false
        TestHost.consent()
        TestHost.idleUntil { DataAnalyticsUtils.sensorsInitFinish }
        assertEquals(1, TestHost.store().obj("analytics").getAsJsonArray("tokens").size())
    }
}
