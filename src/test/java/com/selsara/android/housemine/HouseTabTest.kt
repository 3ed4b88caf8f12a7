/*
 * Covers the 我家 tab of the home screen: the community name in its header, the project chooser that
 * the header opens, and the HouseAuthDialog verification prompt. A signed-in user with a verified
 * house sees the header filled and no prompt. Picking a community through the chooser updates the
 * header, and the prompt appears there because the user has no verified house in it. A user with
 * no house sees 请选择, gets the prompt on entry and again on tapping a tool that needs a verified
 * house.
 */
package com.selsara.android.housemine

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.dialog_manage.HouseAuthDialog
import com.selsara.android.house.HouseChooseProjectUI
import com.selsara.android.house.LoveHouseFragment
import com.selsara.android.home.ui.HomeActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The 我家 tab (job 11): the community header, switching community, the house-verification prompt. */
@RunWith(RobolectricTestRunner::class)
class HouseTabTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    /**
     * single() fails unless exactly one LoveHouseFragment is attached to the home activity.
     */
    private fun houseTab(home: HomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<LoveHouseFragment>().single()

    /**
     * The prompt counts as shown while any HouseAuthDialog sits among the tab's child fragments;
     * the tests poll this condition.
     */
    private fun verifyPrompt(tab: LoveHouseFragment) = tab.childFragmentManager.fragments.any { it is HouseAuthDialog }

    @Test
    fun pickAnotherCommunityAndTheHeaderFollows() {
        TestHost.signedIn()
        val home = TestHost.home(R.id.llHouse)
        val tab = houseTab(home)
        val name = tab.requireView().findViewById<TextView>(R.id.tvProjectName)
        // The default user's header waits for the loaded community name, and no prompt may be
        // shown for it.
        TestHost.idleUntil { name.text == "示例花园" }
        assertFalse(verifyPrompt(tab))

        // Tapping the community name opens the chooser activity from the home activity.
        name.performClick()
        val choose = TestHost.next(home, HouseChooseProjectUI::class.java)
        val list = choose.findViewById<RecyclerView>(R.id.recyclerView)
        // Each chooser row holds one text, the community name, and both communities are listed in
        // this order.
        TestHost.idleUntil { TestHost.rowWords(list) == listOf(listOf("示例花园"), listOf("光谷青年城")) }
        val search = choose.findViewById<EditText>(R.id.etContent)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)          // no word: asked for one, the list stays
        TestHost.awaitToast("请输入搜索关键词")
        assertEquals(2, TestHost.rowWords(list).size)
        // With a keyword, the search narrows the list to the communities that match it.
        search.setText("光谷")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestHost.idleUntil { TestHost.rowWords(list) == listOf(listOf("光谷青年城")) }

        // Picking a row closes the chooser, and the header then follows the choice.
        TestHost.row(list, "光谷青年城").performClick()
        TestHost.idleUntil { choose.isFinishing }
        TestHost.idleUntil { name.text == "光谷青年城" }
        // The user has no verified house there: the tab asks for verification.
        TestHost.idleUntil { verifyPrompt(tab) }
    }

    @Test
    fun userWithoutAHouseIsAskedToVerifyAndToolsStayClosed() {
        // This number signs in a user with no house, so the header shows 请选择 and the prompt
        // appears by itself.
        TestHost.signedIn("13800000009")
        val home = TestHost.home(R.id.llHouse)
        val tab = houseTab(home)
        val name = tab.requireView().findViewById<TextView>(R.id.tvProjectName)
        TestHost.idleUntil { verifyPrompt(tab) }
        assertEquals("请选择", name.text.toString())
        // Every prompt is dismissed, then the looper is idled so the dismissal is committed before
        // the tool is tapped.
        tab.childFragmentManager.fragments.filterIsInstance<HouseAuthDialog>().forEach { it.dismiss() }
        TestHost.idle()

        // 一键开门 needs a verified house: the prompt comes back instead of the tool.
        val tools = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewTool)
        // The tool is not opened for this user; the same prompt is shown again.
        TestHost.row(tools, "一键开门").performClick()
        TestHost.idleUntil { verifyPrompt(tab) }
        // Each tool row has one text, and all four tools stay listed in this order.
        assertTrue(TestHost.rowWords(tools).map { it.single() } == listOf("一键开门", "物业缴费", "报事报修", "更多服务"))
    }
}
