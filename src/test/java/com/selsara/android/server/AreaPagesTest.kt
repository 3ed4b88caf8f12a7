/*
 * Sets up a user in 武汉市 who follows 江夏区 and 黄陂区, opens HomeActivity, then selects an area tab in
 * HomeEntryFragment and checks what its AugustPrefectureFragment loads from StandInServer. The 江夏
 * test counts the hotline, spike-goods and video rows. It also checks that tapping a hotline dials
 * its number and that the new-homes list holds only project P1002. The 黄陂 test checks the sub-tab
 * titles and the talent-apartment list.
 */
package com.selsara.android.server

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.adapter.JiangXiaXinFangAdapter
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui_august_version.AugustPrefectureFragment
import com.selsara.android.home.ui_august_version.HomeEntryFragment
import com.selsara.android.home.ui_august_version.adapter.JiangXiaTalentApartmentAdapter
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.selsara.android.home.ui_august_version.fragment.JiangXiaTalentApartmentFragment
import com.selsara.android.home.ui_august_version.fragment.JiangXiaXinFangFragment
import com.selsara.android.util.AreaDataSaveManager
import com.google.android.material.tabs.TabLayout
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The 江夏 and 黄陂 area pages, opened from their tabs on the home tab, answered by the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AreaPagesTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    private lateinit var home: HomeActivity

    /** The user lives in 武汉市 and follows 江夏 and 黄陂 (what AreaManagerUI stores). */
    @Before fun openHome() {
        TestHost.consent()
        // Area and city are both 武汉市 with code 420100000000, the same code the two followed
        // districts carry as their parent city.
        MMKV.defaultMMKV().encode("areaName", "武汉市")
        MMKV.defaultMMKV().encode("areaCode", "420100000000")
        MMKV.defaultMMKV().encode("cityName", "武汉市")
        MMKV.defaultMMKV().encode("cityCode", "420100000000")
        // The saved order becomes the tab order in HomeEntryFragment: 首页 at 0, 江夏区 at 1 and 黄陂区 at
        // 2, which is why the tests open tabs 1 and 2.
        AreaDataSaveManager.saveMyInterest(arrayListOf(
            HomeAreaChooseAbove("", "首页", "", "", 0, false, false),
            HomeAreaChooseAbove("420115000000", "江夏区", "武汉市", "420100000000", 2, false, false),
            HomeAreaChooseAbove("420116000000", "黄陂区", "武汉市", "420100000000", 2, false, false)))
        home = TestHost.home()
    }
    @After fun close() = TestHost.closeAll()

    private fun openArea(tab: Int): AugustPrefectureFragment {
        // single() fails the test if the home tab holds no HomeEntryFragment or more than one.
        val entry = home.supportFragmentManager.fragments.filterIsInstance<HomeEntryFragment>().single()
        entry.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        // Each area's child fragment is tagged with its tab index as text, for example "1" for
        // 江夏区. The wait lasts until that fragment has a view.
        TestHost.idleUntil { entry.childFragmentManager.findFragmentByTag("$tab")?.view != null }
        return entry.childFragmentManager.findFragmentByTag("$tab") as AugustPrefectureFragment
    }

    @Test
    fun jiangxiaShowsItsHotlinesSpikeGoodsVideosAndOnlyItsHomes() {
        val area = openArea(1)
        val page = area.requireView()
        val hotlines = page.findViewById<RecyclerView>(R.id.recyclerViewServiceHotline)
        val kill = page.findViewById<RecyclerView>(R.id.recyclerViewKill)
        val videos = page.findViewById<RecyclerView>(R.id.recyclerViewJXVideo)
        // Waits until all three lists have rows, and only then checks their exact counts.
        TestHost.idleUntil { hotlines.adapter!!.itemCount > 0 && kill.adapter!!.itemCount > 0 && videos.adapter!!.itemCount > 0 }
        assertEquals(2, hotlines.adapter!!.itemCount)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.llKillView).visibility)
        assertEquals(2, kill.adapter!!.itemCount)
        assertEquals(2, videos.adapter!!.itemCount)

        // Tapping the first hotline row must start a dial intent for its number, read from the
        // next activity Robolectric recorded for home.
        TestHost.row(hotlines, 0).performClick()
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:027-81000001", dial.data.toString())

        // The new-homes list is nested in the area fragment. The wait reads its adapter's list
        // rather than the view rows, and that list must be exactly [P1002].
        val homes = area.childFragmentManager.fragments.filterIsInstance<JiangXiaXinFangFragment>().single()
        TestHost.idleUntil { homes.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.let { (it as JiangXiaXinFangAdapter).list.isNotEmpty() } == true }
        val shown = (homes.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as JiangXiaXinFangAdapter).list
        assertEquals(listOf("P1002"), shown.map { it.xmdjh })
    }

    @Test
    fun huangpiShowsItsSubTabs() {
        val area = openArea(2)
        val tabs = area.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Sub-tabs appear only after loading, so the test waits for at least one before comparing
        // the titles in order.
        TestHost.idleUntil { tabs.tabCount > 0 }
        assertEquals(listOf("新房", "人才公寓"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Selecting the second sub-tab, 人才公寓, must add exactly one JiangXiaTalentApartmentFragment
        // to the area's children.
        tabs.getTabAt(1)!!.select()
        val talent = area.childFragmentManager.fragments.filterIsInstance<JiangXiaTalentApartmentFragment>().single()
        TestHost.idleUntil { talent.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.let { (it as JiangXiaTalentApartmentAdapter).list.isNotEmpty() } == true }
        val shown = (talent.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as JiangXiaTalentApartmentAdapter).list
        assertEquals(listOf("黄陂人才驿站"), shown.map { it.goodsName })
    }
}
