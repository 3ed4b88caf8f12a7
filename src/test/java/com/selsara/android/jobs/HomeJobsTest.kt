/*
 * Exercises three home-screen features under Robolectric against StandInServer: the home tab's
 * sections and paging, the area manager and chooser, and the sign-task strip reached from a mini
 * program. Tests change the shared data through TestHost.store() before opening screens, and some
 * undo their changes in finally blocks. Results from started activities are handed back with
 * receiveResult. Two private fields are read by reflection, SwipeRefreshLayout's listener and
 * ItemTouchHelper's callback, to trigger a refresh and a drag without gestures. signTask sets the
 * animation duration scale to 0, and an @After method sets it back to 1.
 */
package com.selsara.android.jobs

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.HomeNewFragment
import com.selsara.android.home.ui.AugustNewestWuhanFragment
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui_august_version.HomeEntryFragment
import com.selsara.android.home.ui_august_version.bean.HomeAreaChooseAbove
import com.selsara.android.home.ui_august_version.dialog.HomeAreaChooseDialog
import com.selsara.android.home.ui_august_version.ui.AreaManagerUI
import com.selsara.android.util.DataManage
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/** The home tab (job 2), the area manager (job 5) and the sign task strip (job 8). */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun host() = TestHost.consent()

    /** Animations back at their normal pace for the tests that follow. */
    @After fun animations() { ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 1f) }
    @After fun close() = TestHost.closeAll()

    /**
     * single() fails the test unless the home screen holds exactly one HomeEntryFragment.
     */
    private fun entry(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<HomeEntryFragment>().single()

    /**
     * Reads every tab's text in order, for comparing the home tabs after the area manager returns.
     */
    private fun tabs(entry: HomeEntryFragment) = entry.requireView().findViewById<TabLayout>(R.id.tabLayout)
        .let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    /**
     * Title text of the row at this position, looked up through TestHost.row.
     */
    private fun RecyclerView.title(position: Int) = TestHost.row(this, position).findViewById<TextView>(R.id.tvTitle).text.toString()

    @Test
    fun homeTabShowsItsFloorsAndLoadsMoreShops() {
        // Eleven shops are added before the home screen opens, so the shop tab has more than one
        // page of 10 to load.
        val shops = TestHost.store().list("shops")
        for (i in 1..11) shops.add(JsonObject().apply {
            addProperty("id", "S9$i"); addProperty("name", "示例铺位${i}"); addProperty("assetTypeId", "2000")
            addProperty("minArea", "50"); addProperty("maxArea", "50"); addProperty("address", "示例路${i}号")
        })
        val home = TestHost.home()
        val wuhan = entry(home).childFragmentManager.fragments.filterIsInstance<AugustNewestWuhanFragment>().single()
        val view = wuhan.requireView()
        // reAnJuMsg becoming visible and the big list filling are the two signs that the floors
        // have loaded.
        TestHost.idleUntil { view.findViewById<View>(R.id.reAnJuMsg).visibility == View.VISIBLE }
        TestHost.idleUntil { (view.findViewById<RecyclerView>(R.id.recyclerViewBigJingGang).adapter?.itemCount ?: 0) > 0 }
        // The served layout has three banner items.
        assertEquals(3, view.findViewById<com.youth.banner.Banner<*, *>>(R.id.banner).realCount)
        assertEquals("武汉市", entry(home).requireView().findViewById<TextView>(R.id.tvCity).text.toString())
        val listTabs = view.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("新房", "租房", "商铺", "写字楼", "产业园", "土地"), (0 until listTabs.tabCount).map { listTabs.getTabAt(it)!!.text.toString() })

        // Index 2 is 商铺 in the tab list just checked.
        listTabs.getTabAt(2)!!.select()
        TestHost.idle()
        // Each list page is a child fragment that carries its tab index in the "position"
        // argument, so 2 finds the shop list.
        val list = wuhan.childFragmentManager.fragments.first { it.arguments?.getInt("position") == 2 }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestHost.idleUntil { list.adapter!!.itemCount == 11 }          // first page of 10, plus the footer
        // Scrolling to the footer and flinging down reach the end of the list, which asks for the
        // next page; three seconds of main-looper time let the fling and the request run.
        list.scrollToPosition(10)
        list.fling(0, 8000)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Worked count: 10 rows plus the footer made 11, and 13 now means 12 rows plus the footer,
        // so the store holds 12 shops: the 11 added and one already there.
        TestHost.idleUntil { list.adapter!!.itemCount == 13 }          // the second page's two, plus the footer
        // Index 11 is the last row above the footer, so the eleventh added shop is listed last.
        assertEquals("示例铺位11", list.title(11))
    }

    @Test
    fun areaManagerAddsDeletesReordersAndTheHomeTabsFollow() {
        val home = TestHost.home()
        val entry = entry(home)
        // reChange opens AreaManagerUI for a result, captured on the next line.
        entry.requireView().findViewById<View>(R.id.reChange).performClick()
        val toManager = shadowOf(home).nextStartedActivityForResult
        assertEquals(AreaManagerUI::class.java.name, toManager.intent.component!!.className)
        val manager = TestHost.open(AreaManagerUI::class.java, toManager.intent).get()
        val mine = manager.findViewById<RecyclerView>(R.id.recyclerViewOne)
        val offered = manager.findViewById<RecyclerView>(R.id.recyclerViewTwo)
        TestHost.idleUntil { mine.adapter != null }
        // Clicks an offered area by name: the adapter's items give the position of that name, and
        // that row is clicked; a name that isn't offered gives -1.
        fun pick(name: String) {
            val names = (offered.adapter as com.chad.library.adapter4.BaseQuickAdapter<*, *>).items
                .map { (it as com.selsara.android.home.bean.HotCity).areaName }
            TestHost.row(offered, names.indexOf(name)).performClick()
        }
        // Titles of every row in the user's own list, in order.
        fun shown() = (0 until mine.adapter!!.itemCount).map { mine.title(it) }
        pick("江夏区"); pick("黄陂区"); pick("江岸区")
        // The picked areas follow 首页 in the order they were picked.
        assertEquals(listOf("首页", "江夏区", "黄陂区", "江岸区", "硚口区"), shown())     // the last cell adds 硚口

        manager.findViewById<View>(R.id.tvManage).performClick()                          // 管理: edit mode
        assertEquals("完成", manager.findViewById<TextView>(R.id.tvManage).text.toString())
        TestHost.row(mine, 1).performClick()         // delete 江夏区
        // ItemTouchHelper attaches itself as an item decoration and keeps its callback in the
        // private mCallback field; the test finds it that way so it can call onMove directly
        // instead of dragging.
        val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((0 until mine.itemDecorationCount).map { mine.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single())
            as ItemTouchHelper.Callback
        // Makes sure row 0 is laid out, so findViewHolderForAdapterPosition(0) returns a holder.
        TestHost.row(mine, 0)
        assertEquals(0, drag.getMovementFlags(mine, mine.findViewHolderForAdapterPosition(0)!!))   // 首页 stays first
        // After the delete the list is 首页, 黄陂区, 江岸区, 硚口区; moving position 2 onto 1 swaps the
        // middle two.
        assertTrue(drag.onMove(mine, mine.findViewHolderForAdapterPosition(2)!!, mine.findViewHolderForAdapterPosition(1)!!))
        assertEquals(listOf("首页", "江岸区", "黄陂区", "硚口区"), shown())
        // A second click leaves edit mode, so the next row click selects the area instead of
        // deleting it.
        manager.findViewById<View>(R.id.tvManage).performClick()
        TestHost.row(mine, 1).performClick()         // select 江岸区
        assertTrue(manager.isFinishing)

        shadowOf(home).receiveResult(toManager.intent, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)
        TestHost.idle()
        // The home tabs take the manager's order, but 硚口区, the manager's last cell, is not among
        // them.
        assertEquals(listOf("首页", "江岸区", "黄陂区"), tabs(entry))
    }

    @Test
    fun aNewHomeWithARankingButNoLogosShowsOnTheHomeTab() {
        val houses = TestHost.store().list("newHouses")
        // deepCopy leaves houses[0] itself unchanged while the copy is edited.
        val house = houses[0].asJsonObject.deepCopy().apply {
            // The copy keeps the other fields of the first house; only the name, the project
            // number and the promotion change, and the logos are dropped.
            addProperty("xsmc", "示例无图楼盘"); addProperty("xmdjh", "P1099"); addProperty("promotion", ""); remove("logos")
        }
        houses.add(house)
        // try/finally removes the added house even when the row lookup fails, so later tests see
        // the store as it was.
        try {
            val wuhan = entry(TestHost.home()).childFragmentManager.fragments.filterIsInstance<AugustNewestWuhanFragment>().single()
            // The new-homes page, at position 0, must exist with a view before its list can be
            // read.
            TestHost.idleUntil { wuhan.childFragmentManager.fragments.any { it.arguments?.getInt("position") == 0 && it.view != null } }
            val list = wuhan.childFragmentManager.fragments.first { it.arguments?.getInt("position") == 0 }
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
            TestHost.row(list, "示例无图楼盘")
        } finally {
            houses.remove(house)
        }
    }

    @Test
    fun areaPickedAfterAnEditIsTheHomeTabShown() {
        val home = TestHost.home()
        val entry = entry(home)
        entry.requireView().findViewById<View>(R.id.reChange).performClick()
        val toManager = shadowOf(home).nextStartedActivityForResult
        val manager = TestHost.open(AreaManagerUI::class.java, toManager.intent).get()
        val mine = manager.findViewById<RecyclerView>(R.id.recyclerViewOne)
        val offered = manager.findViewById<RecyclerView>(R.id.recyclerViewTwo)
        TestHost.idleUntil { mine.adapter != null }
        val names = (offered.adapter as com.chad.library.adapter4.BaseQuickAdapter<*, *>).items
            .map { (it as com.selsara.android.home.bean.HotCity).areaName }
        // Where the added area lands in the user's list isn't fixed, so its row is found by title.
        TestHost.row(offered, names.indexOf("黄陂区")).performClick()    // added
        val added = (0 until mine.adapter!!.itemCount).first { mine.title(it) == "黄陂区" }
        TestHost.row(mine, added).performClick()                         // and chosen
        assertTrue(manager.isFinishing)

        shadowOf(home).receiveResult(toManager.intent, shadowOf(manager).resultCode, shadowOf(manager).resultIntent)
        TestHost.idle()
        val tabs = entry.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The tab that is selected, not just any tab, must be 黄陂区.
        assertEquals("黄陂区", tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
    }

    @Test
    fun anInterestDeletedInTheAreaChooserStaysDeletedWhenItOpensAgain() {
        // The interests are saved through DataManage before any dialog opens, so the dialog starts
        // from exactly these three.
        DataManage().saveListMyInterest(arrayListOf(
            HomeAreaChooseAbove("", "首页", "", "", 0, false, false),
            HomeAreaChooseAbove("420115000000", "江夏区", "武汉市", "420100000000", 2, false, false),
            HomeAreaChooseAbove("420116000000", "黄陂区", "武汉市", "420100000000", 2, false, false)))
        val host = TestHost.open(FragmentActivity::class.java).get()
        // Each call shows a new HomeAreaChooseDialog; showNow commits at once, so requireView
        // works straight after.
        fun open() = HomeAreaChooseDialog().also { it.showNow(host.supportFragmentManager, null) }.requireView()
        val first = open()
        first.findViewById<View>(R.id.tvManage).performClick()                             // 管理
        TestHost.row(first.findViewById(R.id.recyclerViewOne), 1).performClick()           // delete 江夏区
        first.findViewById<View>(R.id.ivDelete).performClick()                             // close
        TestHost.idle()
        // The second dialog reads the interests again, so it shows whether closing the first one
        // kept the deletion.
        val mine = open().findViewById<RecyclerView>(R.id.recyclerViewOne)
        assertEquals(listOf("首页", "黄陂区"), (0 until mine.adapter!!.itemCount).map { mine.title(it) })
    }

    /** The words of a flipper's pages, each page a single TextView. */
    private fun ViewFlipper.titles() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun homePagePulledToRefreshShowsEachHotWordAndHeadlineOnce() {
        // HomeNewFragment is hosted alone, as in the city test, so its flippers can be read
        // directly.
        val host = TestHost.open(FragmentActivity::class.java).get()
        val page = HomeNewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val view = page.requireView()
        val words = view.findViewById<ViewFlipper>(R.id.viewFlipper)
        val words2 = view.findViewById<ViewFlipper>(R.id.viewFlipper2)
        val news = view.findViewById<ViewFlipper>(R.id.viewFlipperNews)
        // Before the change, the served layout gives three hot words and four headlines.
        TestHost.idleUntil { words.childCount == 3 && news.childCount == 4 }
        // The hot words are replaced by a one-word list and one headline is added, so after the
        // refresh the flippers must show exactly those, not the old pages plus the new ones.
        val layout = TestHost.store().obj("layout").getAsJsonObject("home")
        val hotWords = layout.getAsJsonArray("hotWord")
        val headline = JsonObject().apply {
            addProperty("id", "N9"); addProperty("newsTitle", "示例快讯"); addProperty("originalFlag", "1"); addProperty("urlAddress", "")
        }
        layout.add("hotWord", com.google.gson.JsonArray().apply { add(JsonObject().apply { addProperty("hotWord", "示例热词"); addProperty("id", 9) }) })
        TestHost.store().list("news").add(headline)
        try {
            val refresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
                as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            TestHost.idleUntil { "示例热词" in words.titles() && "示例快讯" in news.titles() }
            assertEquals(listOf("示例热词"), words.titles())
            assertEquals(listOf("示例热词"), words2.titles())
            // Four headlines plus the added one make five, each shown once.
            assertEquals(5, news.titles().size)
        } finally {
            // The original hot-word array and the news list are restored, even if an assertion
            // failed.
            layout.add("hotWord", hotWords)
            TestHost.store().list("news").remove(headline)
        }
    }

    /**
     * Opens the task-center mini program page and calls toTabPageTask with countTime 3 and the
     * given taskId. It checks that HomeActivity was started, opens it with that intent and waits
     * out the count on the sign strip. The home screen is returned so the caller can check how the
     * task ended.
     */
    private fun signTask(taskId: String): HomeActivity {
        val page = TestHost.miniProgram("pagesMy/pages/ajt/taskCenter/index")
        TestHost.jsapi(page, "toTabPageTask", "index" to 0, "pageTab" to "", "countTime" to 3, "taskId" to taskId,
            "pageBizKey" to "cityService")
        val toHome = shadowOf(page).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, toHome.component!!.className)
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)  // the host draws no frames: the progress animation ends at once
        val home = TestHost.home(intent = toHome)
        val strip = entry(home).requireView()
        assertEquals(View.VISIBLE, strip.findViewById<View>(R.id.llSignTask).visibility)
        // Three seconds of looper time match the countTime of 3 passed above, after which the
        // strip reads 已完成.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("已完成", strip.findViewById<TextView>(R.id.tvSignTime).text.toString())
        return home
    }

    @Test
    fun signTaskCountsDownThenCompletesTheTaskAndAnUnknownTaskIsRefused() {
        // Both tasks below run for a signed-in user.
        TestHost.signIn()
        // For T404 the app shows the toast 任务不存在 and leaves the strip visible.
        val unknown = entry(signTask("T404")).requireView().findViewById<View>(R.id.llSignTask)
        TestHost.awaitToast("任务不存在")
        assertEquals(View.VISIBLE, unknown.visibility)

        // For T1 the strip hides, and the last toast says the task is done.
        val strip = entry(signTask("T1")).requireView().findViewById<View>(R.id.llSignTask)
        TestHost.idleUntil { strip.visibility == View.GONE }
        assertEquals("任务已完成", TestHost.lastToast())
    }
}
