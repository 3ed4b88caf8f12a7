package com.selsara.android

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.selsara.android.home.ui.GuideActivity
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.SplashActivity
import com.selsara.android.home.ui_august_version.HomeEntryFragment
import com.selsara.android.util.PreferUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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

        fun consentDialog(activity: FragmentActivity): View {
            shadowOf(Looper.getMainLooper()).idle()
            return activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        }

        fun started(activity: FragmentActivity): Intent = shadowOf(activity).nextStartedActivity
    }

    @Before fun host() = TestHost.registerPermissionGroups()

    @Test
    fun firstRunAgreeLeadsThroughGuideToHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        consentDialog(splash).findViewById<View>(R.id.tvSure).performClick()
        assertTrue(PreferUtils.getBoolean(splash, "first_run"))
        val toGuide = started(splash)
        assertEquals(GuideActivity::class.java.name, toGuide.component!!.className)

        val guide = Robolectric.buildActivity(GuideActivity::class.java, toGuide).setup().get()
        guide.findViewById<View>(R.id.tvCommit).performClick()   // page one → page two
        guide.findViewById<View>(R.id.tvCommit).performClick()   // 立即体验
        val toHome = started(guide)
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)

        val home = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = home.supportFragmentManager.findFragmentById(R.id.frameLayout)
        assertTrue(shown is HomeEntryFragment && shown.isVisible)
        assertTrue(home.findViewById<View>(R.id.ivHome).isSelected)
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        consentDialog(splash).findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(PreferUtils.getBoolean(splash, "first_run"))
    }

    @Test
    fun laterRunShowsTheSplashAdThenHome() {
        PreferUtils.putBoolean(RuntimeEnvironment.getApplication(), "first_run", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestHost.idleUntil { splash.bind.reParent.visibility == View.VISIBLE }
        assertTrue(splash.bind.myBanner.adapter!!.itemCount > 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(HomeActivity::class.java.name, started(splash).component!!.className)
        assertTrue(splash.isFinishing)
    }
}
