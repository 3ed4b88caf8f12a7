/*
 * Drives the city picker end to end under Robolectric. Each picker test clicks tvCity on a home
 * screen and takes the intent the shadow recorded as started for a result. It opens CityChooseUI
 * with that intent, picks a city, then passes the picker's result code and intent back through
 * receiveResult so the home screen handles them as a real result. StandInServer runs once for the
 * class, TestHost.consent runs before each test and TestHost.closeAll after it, so every test
 * starts from the same served data. The last test reaches a city through CheckoutCooperationDialog
 * instead of the picker and checks the pages that city loads.
 */
package com.selsara.android.home

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.dialog_manage.CheckoutCooperationDialog
import com.selsara.android.home.HomeScreens.city
import com.selsara.android.home.HomeScreens.home
import com.selsara.android.home.HomeScreens.homeEntry
import com.selsara.android.home.fragment.CoopercationXinFangFragment
import com.selsara.android.home.ui.CityChooseUI
import com.selsara.android.home.ui_august_version.AugustPrefectureFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The home tab's city: chosen in CityChooseUI, or switched to the partner's city in CheckoutCooperationDialog. */
@RunWith(RobolectricTestRunner::class)
class CityChoiceTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    /**
     * Runs before every test, so each screen opened below already has what TestHost.consent sets
     * up.
     */
    @Before fun consent() = TestHost.consent()

    /**
     * Closes what each test opened, so the next test starts with no leftover activities.
     */
    @After fun close() = TestHost.closeAll()

    @Test
    fun searchedCityShowsOnTheHomeTabAtOnce() {
        // The home screen starts on 武汉市, and this is checked first so the later 天门市 assertion
        // proves that the city changed.
        val home = home()
        assertEquals("武汉市", city(home))
        // The picker is started for a result, so nextStartedActivityForResult holds the intent
        // that receiveResult must later be given back.
        homeEntry(home)!!.requireView().findViewById<View>(R.id.tvCity).performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(CityChooseUI::class.java.name, request.intent.component!!.className)
        // Opening CityChooseUI with the captured intent gives it the same extras the home screen
        // sent.
        val choose = TestHost.open(CityChooseUI::class.java, request.intent).get()
        // The city list gets its adapter only after loading, so no row can be looked up before
        // this wait.
        TestHost.idleUntil { choose.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }

        // The letter index scrolls the list to the cities under it.
        HomeScreens.row(choose.findViewById(R.id.recyclerViewLetter), "T").performClick()
        // This row is only looked up, not clicked: finding 天门市 right after the T click checks that
        // the list now holds it.
        HomeScreens.row(choose.findViewById(R.id.recyclerView), "天门市")

        val search = choose.findViewById<EditText>(R.id.etSearch)
        // A search with an empty box runs no query; the picker answers with a toast asking for a
        // city name instead.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入城市名查询", TestHost.lastToast())
        search.setText("天门")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Clicking a search result sets the picker's result and finishes it, which the next
        // assertion checks.
        HomeScreens.row(choose.findViewById(R.id.recyclerViewSearch), "天门市").performClick()

        assertTrue(choose.isFinishing)
        // Robolectric does not deliver results between activities by itself, so they are handed
        // over here, and idling then lets the home screen update its label.
        shadowOf(home).receiveResult(request.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        TestHost.idle()
        assertEquals("天门市", city(home))
    }

    @Test
    fun cityChosenOnTheHomePageShowsThereWithItsProjects() {
        // A bare FragmentActivity hosts HomeNewFragment alone, and the picker request is read from
        // this host because the fragment starts activities through it.
        val host = TestHost.open(FragmentActivity::class.java).get()
        val page = HomeNewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The project list must first show 光谷新城, so the 天门新城 row at the end shows that the list
        // was reloaded for the new city.
        TestHost.row(page.requireView().findViewById(R.id.recyclerViewGFData), "光谷新城")
        page.requireView().findViewById<View>(R.id.tvCity).performClick()
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(CityChooseUI::class.java.name, request.intent.component!!.className)
        val choose = TestHost.open(CityChooseUI::class.java, request.intent).get()
        TestHost.idleUntil { choose.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        val search = choose.findViewById<EditText>(R.id.etSearch)
        search.setText("天门")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        HomeScreens.row(choose.findViewById(R.id.recyclerViewSearch), "天门市").performClick()

        // The result goes to the host, where the request was recorded, and not to the fragment.
        shadowOf(host).receiveResult(request.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        TestHost.idle()
        assertEquals("天门市", page.requireView().findViewById<TextView>(R.id.tvCity).text.toString())
        TestHost.row(page.requireView().findViewById(R.id.recyclerViewGFData), "天门新城")   // 天门's own page
    }

    @Test
    fun cityChosenOnTheOlderHomePageShowsThere() {
        val host = TestHost.open(FragmentActivity::class.java).get()
        // Same flow as the test above, but with HomeFragment in place of HomeNewFragment; only the
        // city label is checked here, not the project list.
        val page = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.requireView().findViewById<View>(R.id.tvCity).performClick()
        val request = shadowOf(host).nextStartedActivityForResult
        val choose = TestHost.open(CityChooseUI::class.java, request.intent).get()
        TestHost.idleUntil { choose.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        val search = choose.findViewById<EditText>(R.id.etSearch)
        search.setText("天门")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        HomeScreens.row(choose.findViewById(R.id.recyclerViewSearch), "天门市").performClick()

        shadowOf(host).receiveResult(request.intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        TestHost.idle()
        assertEquals("天门市", page.requireView().findViewById<TextView>(R.id.tvCity).text.toString())
    }

    @Test
    fun aSearchWithNoMatchHidesTheEarlierResults() {
        val home = home()
        homeEntry(home)!!.requireView().findViewById<View>(R.id.tvCity).performClick()
        val choose = TestHost.open(CityChooseUI::class.java, shadowOf(home).nextStartedActivityForResult.intent).get()
        TestHost.idleUntil { choose.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        // The main list is loaded before searching, so the search runs against a picker that is
        // ready.
        HomeScreens.row(choose.findViewById(R.id.recyclerView), "天门市")
        val search = choose.findViewById<EditText>(R.id.etSearch)
        search.setText("天门")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A matching search fills recyclerViewSearch, and the unmatched search below must hide it
        // again.
        HomeScreens.row(choose.findViewById(R.id.recyclerViewSearch), "天门市")
        search.setText("无此城")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Lets the search finish before the visibility checks.
        TestHost.idle()
        // With no match, tvNoData shows and the result list goes GONE, so the earlier 天门市 row is
        // no longer visible.
        assertEquals(View.VISIBLE, choose.findViewById<View>(R.id.tvNoData).visibility)
        assertEquals(View.GONE, choose.findViewById<View>(R.id.recyclerViewSearch).visibility)
    }

    @Test
    fun partnerSwitchShowsTheSwitchedCity() {
        val home = home()
        // Nothing in the test opens the dialog: the home screen adds it under the tag
        // "CheckoutCooperationDialog" after loading, so the test waits for it.
        TestHost.idleUntil { home.supportFragmentManager.findFragmentByTag("CheckoutCooperationDialog") != null }
        val dialog = home.supportFragmentManager.findFragmentByTag("CheckoutCooperationDialog") as DialogFragment
        assertTrue(dialog is CheckoutCooperationDialog)
        // tvCommit accepts the switch, after which the home tab shows 天门市 without going through
        // the picker.
        dialog.requireView().findViewById<View>(R.id.tvCommit).performClick()
        TestHost.idle()
        assertEquals("天门市", city(home))
        // 天门市's own page: its new homes under the first sub-tab
        val area = homeEntry(home)!!.childFragmentManager.findFragmentByTag("0") as AugustPrefectureFragment
        // The new-homes fragment is added inside the area fragment only later and needs its view
        // before its list can be read.
        TestHost.idleUntil { area.childFragmentManager.fragments.any { it is CoopercationXinFangFragment && it.view != null } }
        val houses = area.childFragmentManager.fragments.filterIsInstance<CoopercationXinFangFragment>().single()
        TestHost.row(houses.requireView().findViewById(R.id.recyclerView), "天门新城")
        // its top blocks (新盘直购, 租房) show 天门's own projects
        val renting = TestHost.tabPage(area.requireView().findViewById(R.id.tabLayout), 1, CoopercationRentingFragment::class.java) { area.childFragmentManager.fragments }
        // Each pair is a page and a project that must show in that page's list.
        for ((page, name) in listOf(houses to "天门新城", renting to "天门安居苑")) {
            val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            TestHost.row(list, name)   // loaded
            // Row 0 holds the top block, and its recyclerViewNum4 words must be non-empty and each
            // contain that page's project name, for example 天门新城 for the new-homes page.
            val top = TestHost.rowWords(TestHost.row(list, 0).findViewById(R.id.recyclerViewNum4))
            assertTrue(top.isNotEmpty() && top.all { name in it })
        }
    }
}
