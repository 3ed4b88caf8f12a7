/*
 * Drives the browse-history screen under Robolectric against the server that StandInServer starts
 * once for the class. The first test reaches the screen from the mine tab's service list and
 * checks its two top tabs. For each tab page it waits for the rows, taps one and compares the
 * mini-program page that the tap starts. The rental tab holds its own nested TabLayout, so its two
 * pages are looked up in the rental fragment's childFragmentManager rather than the activity's.
 * The second test checks the empty state for a user who has no history.
 */
package com.selsara.android.housemine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.mine.fragment.BrowseNewHouseFragment
import com.selsara.android.mine.fragment.BrowseRentingFragment
import com.selsara.android.mine.fragment.BrowseRentingHouseTypeFragment
import com.selsara.android.mine.fragment.BrowseRentingProjectFragment
import com.selsara.android.mine.ui.BrowseRecordUI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** 浏览记录 (job 17): 新房 and 租房 (项目 / 户型) pages, each row opening its page. */
@RunWith(RobolectricTestRunner::class)
class BrowseHistoryTest {
    /**
     * One server serves both tests; it is stopped only after the last test in the class.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    /**
     * The class literal comes from reified T, so callers name only the expected page type. The
     * fragments lambda must be noinline because it is passed on as a value to tabPage rather than
     * inlined. Being a lambda, the fragment list is read only when tabPage calls it, not at the
     * call site.
     */
    private inline fun <reified T : Fragment> page(noinline fragments: () -> List<Fragment>, tabs: TabLayout, tab: Int): T =
        TestHost.tabPage(tabs, tab, T::class.java, fragments)

    /**
     * requireView throws if the fragment has no view yet, so this is only called on a page that
     * page() has already shown.
     */
    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun tabsListWhatWasBrowsedAndOpenIt() {
        TestHost.signedIn()
        val home = TestHost.home(R.id.llMine)
        // The history screen is entered through the 浏览记录 row of the mine tab's service list, and
        // next returns the activity that this click started.
        TestHost.row(home.findViewById(R.id.recyclerViewService), "浏览记录").performClick()
        val history = TestHost.next(home, BrowseRecordUI::class.java)
        assertEquals("浏览记录", history.findViewById<TextView>(R.id.tvMiddleTitle).text.toString())
        val tabs = history.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("新房", "租房"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val homes = list(page<BrowseNewHouseFragment>({ history.supportFragmentManager.fragments }, tabs, 0))
        // Rows arrive only after a server round trip, so the test waits for exactly two before
        // indexing [0] and [1]. The order checked is the order of the rows in the list.
        TestHost.idleUntil { TestHost.rowWords(homes).size == 2 }
        assertTrue("光谷新城" in TestHost.rowWords(homes)[0] && "汉口江景" in TestHost.rowWords(homes)[1])
        TestHost.row(homes, "汉口江景").performClick()
        // Tapping the second row starts a mini-program whose page path carries that project's
        // xmdjh and an activityId.
        assertEquals("/pagesGoodHouse/pages/projectDetails/index?xmdjh=P1003&activityId=1", TestHost.miniProgramPage(TestHost.started(history)))

        val renting = page<BrowseRentingFragment>({ history.supportFragmentManager.fragments }, tabs, 1)
        // This nested TabLayout is found under the rental page's own view, because it uses the
        // same id as the activity's top tabs.
        val rentTabs = renting.requireView().findViewById<TabLayout>(R.id.tabLayout)
        val projects = list(page<BrowseRentingProjectFragment>({ renting.childFragmentManager.fragments }, rentTabs, 0))
        TestHost.idleUntil { TestHost.rowWords(projects).size == 2 }
        TestHost.row(projects, "江夏青年社区").performClick()
        assertEquals("/pagesLeaseHouse/pages/rentingHouse/projectList/houseDetailProject/index?id=RP02", TestHost.miniProgramPage(TestHost.started(history)))

        val types = list(page<BrowseRentingHouseTypeFragment>({ renting.childFragmentManager.fragments }, rentTabs, 1))
        TestHost.idleUntil { TestHost.rowWords(types).size == 1 }
        // A house-type row joins its layout, area range and orientation with " | " into one text.
        assertTrue("两室一厅 | 45-89㎡ | 南" in TestHost.rowWords(types)[0])
        TestHost.row(types, "两室一厅").performClick()
        assertEquals("/pagesLeaseHouse/pages/houseScreenList/houseDetail/index?id=R2001", TestHost.miniProgramPage(TestHost.started(history)))
    }

    @Test
    fun newUserSeesEmptyPages() {
        // Signing in with this number gives a user with no browse records, so the new-house page
        // must fall back to its empty-state view.
        TestHost.signedIn("13800000009")
        val history = TestHost.open(BrowseRecordUI::class.java).get()
        val tabs = history.findViewById<TabLayout>(R.id.tabLayout)
        val homes = page<BrowseNewHouseFragment>({ history.supportFragmentManager.fragments }, tabs, 0).requireView()
        // The empty view only turns visible after the empty answer comes back, hence the wait
        // before its text is read.
        TestHost.idleUntil { homes.findViewById<View>(R.id.tvNoData).visibility == View.VISIBLE }
        assertEquals("暂无浏览记录", homes.findViewById<TextView>(R.id.tvNoData).text.toString())
    }
}
