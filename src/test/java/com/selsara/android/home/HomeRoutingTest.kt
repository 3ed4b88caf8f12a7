package com.selsara.android.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mpaas.mriver.host.MriverPageActivity
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.HomeScreens.home
import com.selsara.android.TestHost.started
import com.selsara.android.home.ui.AugustNewestWuhanFragment
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.house.LoveHouseFragment
import com.selsara.android.login_register.ui.MobilePhoneCodeLoginUI
import com.youth.banner.Banner
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Where the home tab's banners and icons lead: mini-program pages, web pages, the login gate, the city-service tab. */
@RunWith(RobolectricTestRunner::class)
class HomeRoutingTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun consent() = TestHost.consent()

    @After fun close() = TestHost.closeAll()

    /** The home page's banner (or icon grid, [element] "quick") holds one entry, linking as given. */
    private fun homeLinks(element: String, linkType: String, forwardUrl: String, forwardParams: String = "{}") {
        // Reaches the layout through StandInServer.start(), the same call the class setup makes,
        // and edits the stored home object in place.
        val page = StandInServer.start().store().obj("layout").getAsJsonObject("home")
        // The first banner entry is the template for both elements, so a quick icon gets every
        // other field a banner has. deepCopy keeps the edited entry apart from the stored banner
        // array, which page.add may replace.
        val entry = page.getAsJsonArray("banner")[0].asJsonObject.deepCopy()
        entry.addProperty("linkType", linkType)
        entry.addProperty("forwardUrl", forwardUrl)
        entry.addProperty("forwardParams", forwardParams)
        // Replaces the whole element with a one-entry array, so the entry sits at position 0,
        // where the taps below look.
        page.add(element, JsonArray().apply { add(entry) })
    }

    private fun wuhan(home: HomeActivity): View {
        // The fragment sits in the child fragment manager of a top-level fragment, so both levels
        // are searched. Its view must also exist before the lookup below can call requireView.
        TestHost.idleUntil { home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it is AugustNewestWuhanFragment && it.view != null } }
        return home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is AugustNewestWuhanFragment }.requireView()
    }

    /** Taps the banner's page on show. */
    private fun tapBanner(home: HomeActivity) {
        val banner = wuhan(home).findViewById<Banner<*, *>>(R.id.banner)
        // The banner's pages are held in a RecyclerView among its descendants, and the first one
        // found is taken.
        val pages = TestHost.views(banner).filterIsInstance<RecyclerView>().first()
        TestHost.idleUntil { pages.childCount > 0 }
        // Child 0 is the first page laid out, the one showing.
        pages.getChildAt(0).performClick()
    }

    @Test
    fun bannerOpensItsMiniProgramPage() {
        homeLinks("banner", "MINI", "/pagesTest/pages/banner/index", "{\"id\":\"P9\"}")
        val home = home()
        tapBanner(home)
        val page = started(home)
        assertEquals(MriverPageActivity::class.java.name, page.component!!.className)
        // forwardParams become a query on the page: forwardUrl "/pagesTest/pages/banner/index"
        // with {"id":"P9"} gives "/pagesTest/pages/banner/index?id=P9" in the start-params bundle.
        assertEquals("/pagesTest/pages/banner/index?id=P9", page.getBundleExtra(MriverPageActivity.EXTRA_START_PARAMS)!!.getString("page"))
    }

    @Test
    fun outBannerOpensTheWebPage() {
        homeLinks("banner", "OUT", "https://m.app.example/test/page")
        val home = home()
        tapBanner(home)
        val page = started(home)
        assertEquals(MapWebViewUI::class.java.name, page.component!!.className)
        // An OUT link passes forwardUrl unchanged as the "url" extra of MapWebViewUI.
        assertEquals("https://m.app.example/test/page", page.getStringExtra("url"))
    }

    @Test
    fun bannerThatNeedsLoginAsksASignedOutUserToLogIn() {
        // The ",navigateToLoginIfNeed" suffix on the path marks the page as needing a signed-in
        // user. No test here signs in, so the tap starts the login screen instead of the page.
        homeLinks("banner", "MINI", "/pagesTest/pages/mine/index,navigateToLoginIfNeed")
        val home = home()
        tapBanner(home)
        assertEquals(MobilePhoneCodeLoginUI::class.java.name, started(home).component!!.className)
    }

    @Test
    fun cityServiceIconOpensTheCityServiceTab() {
        // The quick grid's entry uses an app scheme link rather than a mini-program path.
        homeLinks("quick", "MINI", "selsara://cityService")
        val home = home()
        val icons = wuhan(home).findViewById<RecyclerView>(R.id.recyclerViewBigJingGang)
        TestHost.idleUntil { icons.childCount > 0 }
        icons.getChildAt(0).performClick()
        val again = started(home)
        // The icon restarts HomeActivity itself rather than opening another screen.
        assertEquals(HomeActivity::class.java.name, again.component!!.className)
        // Opens a second HomeActivity from that intent to see how it reads it: the house tab
        // button is selected and LoveHouseFragment is the visible fragment.
        val tabs = TestHost.open(HomeActivity::class.java, again).get()
        TestHost.idle()
        assertTrue(tabs.findViewById<View>(R.id.ivHouse).isSelected)
        assertTrue(tabs.supportFragmentManager.fragments.any { it is LoveHouseFragment && it.isVisible })
    }
}
