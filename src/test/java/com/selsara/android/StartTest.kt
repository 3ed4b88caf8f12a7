/*
 * Robolectric tests of the start flow from SplashActivity. The companion starts StandInServer once
 * for the class and stops it afterwards. Each test registers the permission groups before it runs
 * and closes its screens after. The consent dialog's tvSure and tvCancel decide whether first_run
 * is stored and which screen comes next.
 */
package com.selsara.android

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.selsara.android.home.ui.GuideActivity
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.SplashActivity
import com.selsara.android.home.ui_august_version.HomeEntryFragment
import com.selsara.android.util.PreferUtils
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** The program's start: consent on first run, the splash ad on later runs, and on to the home screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }

    }

    /**
     * idle lets the dialog's fragment transaction run first. single fails the test if no dialog or
     * more than one is showing.
     */
    private fun consentDialog(activity: FragmentActivity): View {
        TestHost.idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
    }

    @Before fun host() = TestHost.registerPermissionGroups()
    @After fun close() = TestHost.closeAll()

    @Test
    fun firstRunAgreeLeadsThroughGuideToHome() {
        val splash = TestHost.open(SplashActivity::class.java).get()
        consentDialog(splash).findViewById<View>(R.id.tvSure).performClick()
        // Agreeing stores first_run as true, the flag the later-run test presets to skip consent.
        assertTrue(PreferUtils.getBoolean(splash, "first_run"))
        val guide = TestHost.next(splash, GuideActivity::class.java)
        guide.findViewById<View>(R.id.tvCommit).performClick()   // page one → page two
        guide.findViewById<View>(R.id.tvCommit).performClick()   // 立即体验
        // HomeActivity is built from the exact intent the guide started, so its extras reach the
        // screen.
        val home = TestHost.home(intent = TestHost.started(guide, HomeActivity::class.java))
        val shown = home.supportFragmentManager.findFragmentById(R.id.frameLayout)
        assertTrue(shown is HomeEntryFragment && shown.isVisible)
        assertTrue(home.findViewById<View>(R.id.ivHome).isSelected)
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = TestHost.open(SplashActivity::class.java).get()
        consentDialog(splash).findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(splash.isFinishing)
        // Declining writes nothing, so first_run still reads its default, false.
        assertFalse(PreferUtils.getBoolean(splash, "first_run"))
    }

    @Test
    fun laterRunShowsTheSplashAdThenHome() {
        // With first_run already set, the splash skips consent and shows its ad.
        PreferUtils.putBoolean(RuntimeEnvironment.getApplication(), "first_run", true)
        val splash = TestHost.open(SplashActivity::class.java).get()
        // reParent turns visible once the ad has loaded. idleUntil polls for at most 20 seconds.
        TestHost.idleUntil { splash.bind.reParent.visibility == View.VISIBLE }
        assertTrue(splash.bind.myBanner.adapter!!.itemCount > 0)
        // Ten seconds of looper time let the splash move on to HomeActivity and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        TestHost.started(splash, HomeActivity::class.java)
        assertTrue(splash.isFinishing)
    }
}
