/*
 * Checks the 我的关注 screen under Robolectric against the StandInServer server. It opens on its
 * followed-new-homes page and also has a rental tab whose nested tabs hold three lists. The
 * helpers walk that nesting in two steps: first tab 1 of the activity's TabLayout, then the chosen
 * tab of the rental fragment's own TabLayout, each resolved through the right fragment manager.
 * The tests drive edit mode through its whole cycle: ticks, 全选 and delete with its confirmation
 * dialog, the guard toast when nothing is ticked, and leaving edit mode so that a row tap opens
 * its detail page again.
 */
package com.selsara.android.housemine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.mine.fragment.MyCareNewHouseFragment
import com.selsara.android.mine.fragment.MyCareRentingFangYuanFragment
import com.selsara.android.mine.fragment.MyCareRentingFragment
import com.selsara.android.mine.fragment.MyCareRentingProjectFragment
import com.selsara.android.mine.fragment.MyCareXiangMuFragment
import com.selsara.android.mine.ui.MyCareUI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** 我的关注: followed new homes, and the rental projects / house types with edit mode, ticks, 全选 and batch delete. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTest {
    /**
     * The server lives for the whole class, so data deleted in one test may still be missing in
     * the next.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    /** The page of [pager]'s fragments of type [T], after its tab ([tabs], position [tab]) is tapped. */
    private inline fun <reified T : Fragment> page(noinline fragments: () -> List<Fragment>, tabs: TabLayout, tab: Int): T =
        TestHost.tabPage(tabs, tab, T::class.java, fragments)

    /**
     * Tab 1 of the top TabLayout is the rental page; the tab is tapped again on every call.
     */
    private fun renting(care: FragmentActivity): MyCareRentingFragment =
        page({ care.supportFragmentManager.fragments }, care.findViewById(R.id.tabLayout), 1)

    /**
     * Each call re-taps the outer rental tab before the inner tab [tab], so the inner TabLayout is
     * always read from a rental fragment that has a view.
     */
    private inline fun <reified T : Fragment> rentingPage(care: FragmentActivity, tab: Int): T {
        val renting = renting(care)
        return page({ renting.childFragmentManager.fragments }, renting.requireView().findViewById(R.id.tabLayout), tab)
    }

    /**
     * The looper is idled first so the dialog fragment is committed. The last DialogFragment is
     * taken in case an earlier one is still attached, and its title is checked before the confirm
     * view is clicked.
     */
    private fun confirmDelete(page: Fragment) {
        TestHost.idle()
        val dialog = page.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertEquals("确定删除吗？", dialog.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.requireView().findViewById<View>(R.id.tvSure).performClick()
    }

    @Test
    fun followedHomesAndBatchDeleteOfHouseTypes() {
        TestHost.signedIn()
        val home = TestHost.home(R.id.llMine)
        TestHost.row(home.findViewById(R.id.recyclerViewService), "我的关注").performClick()
        val care = TestHost.next(home, MyCareUI::class.java)
        assertEquals("我的关注", care.findViewById<TextView>(R.id.tvMiddleTitle).text.toString())

        // The new-house page is the one shown on entry, so it is found without tapping a tab.
        // single() fails if there is none or more than one.
        val homes = care.supportFragmentManager.fragments.filterIsInstance<MyCareNewHouseFragment>().single().requireView()
        val homeList = homes.findViewById<RecyclerView>(R.id.recyclerView)
        TestHost.idleUntil { TestHost.rowWords(homeList).size == 2 }
        // The counter text takes the number of followed homes, here 2.
        assertEquals("共2个楼盘", homes.findViewById<TextView>(R.id.tvTotalNum).text.toString())
        assertTrue(TestHost.rowWords(homeList)[0].contains("光谷新城") && TestHost.rowWords(homeList)[1].contains("黄陂花园"))
        TestHost.row(homeList, "光谷新城").performClick()
        assertEquals("/pagesGoodHouse/pages/projectDetails/index?xmdjh=P1001&activityId=1", TestHost.miniProgramPage(TestHost.started(care)))

        // Inner tab 1 is a MyCareRentingProjectFragment, whose counter and rows are house types.
        val types = rentingPage<MyCareRentingProjectFragment>(care, 1)
        val v = types.requireView()
        val list = v.findViewById<RecyclerView>(R.id.recyclerView)
        TestHost.idleUntil { TestHost.rowWords(list).size == 2 }
        assertEquals("共2个户型", v.findViewById<TextView>(R.id.tvTotalNum).text.toString())

        // One tap on 编辑 switches the page into edit mode: the button reads 取消, the bottom bar
        // shows and every row shows its tick.
        val edit = v.findViewById<TextView>(R.id.tvEdit)
        edit.performClick()
        assertEquals("取消", edit.text.toString())
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.reBottom).visibility)
        val tick = TestHost.row(list, "光谷人才公寓").findViewById<View>(R.id.ivSelcet)
        assertEquals(View.VISIBLE, tick.visibility)
        // Ticking one row and then 全选 leaves both rows selected. Delete plus confirm then removes
        // 2 of 2, so the counter goes from 共2个户型 to 共0个户型.
        tick.performClick()
        v.findViewById<View>(R.id.tvAllSelect).performClick()
        v.findViewById<View>(R.id.tvDelete).performClick()
        confirmDelete(types)

        // After the delete the page also leaves edit mode: the bottom bar hides and the button
        // goes back to 编辑.
        TestHost.idleUntil { v.findViewById<View>(R.id.tvNoData).visibility == View.VISIBLE }
        assertEquals(emptyList<List<String>>(), TestHost.rowWords(list))
        assertEquals("共0个户型", v.findViewById<TextView>(R.id.tvTotalNum).text.toString())
        assertEquals(View.GONE, v.findViewById<View>(R.id.reBottom).visibility)
        assertEquals("编辑", edit.text.toString())

        // Inner tab 2 shows the followed rooms; the row text joins layout, area, orientation and
        // floor with " | ".
        val rooms = rentingPage<MyCareRentingFangYuanFragment>(care, 2).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestHost.idleUntil { TestHost.rowWords(rooms).size == 1 }
        assertTrue("两室一厅 | 68㎡ | 南 | 12层" in TestHost.rowWords(rooms)[0])
    }

    @Test
    fun deleteNeedsATickAndSelectAllTogglesBack() {
        TestHost.signedIn()
        val care = TestHost.open(MyCareUI::class.java).get()
        // Inner tab 0 is a MyCareXiangMuFragment holding a single followed rental project.
        val projects = rentingPage<MyCareXiangMuFragment>(care, 0)
        val v = projects.requireView()
        val list = v.findViewById<RecyclerView>(R.id.recyclerView)
        TestHost.idleUntil { TestHost.rowWords(list).size == 1 }
        v.findViewById<View>(R.id.tvEdit).performClick()

        // Delete with nothing ticked opens no dialog and only shows the 请先勾选数据 toast.
        v.findViewById<View>(R.id.tvDelete).performClick()
        TestHost.awaitToast("请先勾选数据")
        // Two taps on 全选 select and then deselect every row, so the next delete must be refused
        // again.
        v.findViewById<View>(R.id.tvAllSelect).performClick()
        v.findViewById<View>(R.id.tvAllSelect).performClick()
        // The toast count is taken first because the same text was already shown. A rise by one
        // proves a new toast, not the earlier one read again.
        val shown = ShadowToast.shownToastCount()
        v.findViewById<View>(R.id.tvDelete).performClick()
        TestHost.idleUntil { ShadowToast.shownToastCount() == shown + 1 }
        assertEquals("请先勾选数据", TestHost.lastToast())

        // A second tap on the edit button leaves edit mode, hiding the bottom bar and the row
        // ticks.
        v.findViewById<View>(R.id.tvEdit).performClick()
        assertEquals(View.GONE, v.findViewById<View>(R.id.reBottom).visibility)
        assertEquals(View.GONE, TestHost.row(list, "光谷人才公寓").findViewById<View>(R.id.ivSelcet).visibility)

        // Outside edit mode a row tap opens the project's rental detail page, keyed by its id.
        TestHost.row(list, "光谷人才公寓").performClick()
        assertEquals("/pagesLeaseHouse/pages/rentingHouse/projectList/houseDetailProject/index?id=RP01", TestHost.miniProgramPage(TestHost.started(care)))
    }
}
