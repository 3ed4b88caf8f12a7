/*
 * Checks across two tests in one JVM that sign-in state does not carry over between test
 * Applications. NAME_ASCENDING ordering makes a_ run before b_, so b_ would see anything a_
 * leaked: the login flag, the mini-program container's user id or the IM user id. Each test calls
 * consent itself, since there is no @Before.
 */
package com.selsara.android.host

import com.mpaas.mriver.api.integration.Mriver
import com.selsara.android.TestHost
import com.selsara.android.login_register.LoginManage
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Each test's Application starts clean: a sign-in in one test is not seen by the next in the same JVM. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CleanStartTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    @Test
    fun a_signedInUserIsSeenEverywhere() {
        TestHost.consent()
        TestHost.signIn()
        // The IM user id is set only after connecting, so it is awaited before the checks.
        TestHost.idleUntil { RongIMClient.getInstance().currentUserId != null }
        assertTrue(LoginManage.loginStatus())
        assertTrue(Mriver.getUserId() != null)
    }

    @Test
    fun b_nextApplicationStartsSignedOut() {
        TestHost.consent()
        assertFalse(LoginManage.loginStatus())
        assertNull(Mriver.getUserId())
        assertNull(RongIMClient.getInstance().currentUserId)
    }
}
