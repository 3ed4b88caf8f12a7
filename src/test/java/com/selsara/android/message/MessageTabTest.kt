package com.selsara.android.message

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.TestHost.text
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.message.dialog.MsgReadDialog
import io.rong.imlib.RongCoreClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The messages tab (HomeActivity's 消息, job 19): system message groups and 全部已读 over groups and chats. */
@RunWith(RobolectricTestRunner::class)
class MessageTabTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    /**
     * No consent runs before each test here, so the recreate test gives it itself.
     */
    @After fun close() = TestHost.closeAll()

    private fun rows(home: Activity, list: Int) = TestHost.rows(home.findViewById(list))

    /**
     * isShown is true only when the view and all its ancestors are visible and attached, so a
     * badge inside a hidden parent counts as not shown.
     */
    private fun shown(row: View, id: Int) = row.findViewById<View>(id).isShown

    /**
     * The id joins user and subject, so two messages with the same subject for one user share an
     * id. [read] defaults to unread.
     */
    private fun systemMessage(user: String, group: String, subject: String, read: Boolean = false) {
        TestHost.store().list("userMessages").add(JsonObject().apply {
            addProperty("id", "T$user$subject"); addProperty("userId", user); addProperty("groupId", group)
            addProperty("subject", subject); addProperty("content", subject)
            addProperty("create_time", "2025-02-01T09:00:00.000+0000"); addProperty("read", read)
        })
    }

    /**
     * Taps reMsg to switch to the messages tab, then idles so the tab is laid out before any rows
     * are read.
     */
    private fun messagesTab(): HomeActivity {
        val home = TestHost.open(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.reMsg).performClick()
        TestHost.idle()
        return home
    }

    /**
     * single() fails the test if no row, or more than one row, has [title].
     */
    private fun row(home: Activity, title: String) =
        rows(home, R.id.recyclerViewSystem).single { it.text(R.id.tvTitle) == title }

    @Test
    fun systemGroupsOpenTheirPageMarkReadAndDelete() {
        val me = TestHost.signedIn("13800000191", im = true).userInfo.id.toString()
        systemMessage(me, "G1", "账号安全提醒")
        systemMessage(me, "G1", "实名认证提醒")
        systemMessage(me, "G2", "订单已支付")
        val home = messagesTab()
        // Three messages in two groups make two rows, and G1's two unread messages give a badge of
        // 2.
        TestHost.idleUntil { rows(home, R.id.recyclerViewSystem).size == 2 }
        val system = row(home, "系统通知")
        assertTrue(shown(system, R.id.reCount))
        assertEquals("2", system.text(R.id.tvCount))

        system.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals("/packageTmp/pages/message/system", TestHost.miniProgramPage(page))
        // Opening 系统通知 clears its badge, while 订单消息 keeps its own.
        TestHost.idleUntil { !shown(row(home, "系统通知"), R.id.reCount) }
        assertTrue(shown(row(home, "订单消息"), R.id.reCount))

        // The long press opens a confirmation dialog that is a child of one of the activity's
        // fragments. Its tvCommit removes the group, leaving only 系统通知.
        row(home, "订单消息").performLongClick()
        TestHost.idle()
        home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<androidx.fragment.app.DialogFragment>().single().requireView()
            .findViewById<View>(R.id.tvCommit).performClick()
        TestHost.idleUntil { rows(home, R.id.recyclerViewSystem).map { it.text(R.id.tvTitle) } == listOf("系统通知") }
    }

    @Test
    fun theAllReadSheetComesBackWhenTheScreenIsRecreated() {
        TestHost.consent()
        val controller = TestHost.open(HomeActivity::class.java)
        controller.get().findViewById<View>(R.id.reMsg).performClick()
        TestHost.idle()
        controller.get().findViewById<View>(R.id.tvMsgRead).performClick()
        TestHost.idle()
        // recreate destroys and rebuilds the activity, and the sheet must come back through the
        // fragment manager, found by its MsgReadDialog type.
        controller.recreate()
        TestHost.idle()
        val sheet = controller.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MsgReadDialog>().single()
        sheet.requireView().findViewById<View>(R.id.tvCancel).performClick()
        TestHost.idle()
        // After cancelling, the sheet is either being removed or already detached, depending on
        // whether the dismissal has finished.
        assertTrue(sheet.isRemoving || !sheet.isAdded)
    }

    @Test
    fun allReadClearsEveryChatAndEveryGroup() {
        val me = TestHost.signedIn("13800000192", im = true).userInfo.id.toString()
        systemMessage(me, "G1", "账号安全提醒")
        systemMessage(me, "G3", "看房团报名中")
        Chats.chatFrom(me, "agent_1001", "您好", "光谷新城有新房源")
        Chats.chatFrom(me, "agent_1002", "租房合同已寄出")
        Chats.chatFrom(me, "agent_2001", "在吗")
        val home = messagesTab()
        // Waits for three chats from three agents and two group rows.
        TestHost.idleUntil { rows(home, R.id.recyclerViewConversation).size == 3 && rows(home, R.id.recyclerViewSystem).size == 2 }
        // Two chats show one unread message each, and agent_1001's chat, which got two messages,
        // shows 2.
        assertEquals(listOf("1", "1", "2"), rows(home, R.id.recyclerViewConversation).map { it.text(R.id.tvCount) })

        home.findViewById<View>(R.id.tvMsgRead).performClick()
        TestHost.idle()
        home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<androidx.fragment.app.DialogFragment>().single().requireView()
            .findViewById<View>(R.id.tvCommit).performClick()
        TestHost.idleUntil {
            rows(home, R.id.recyclerViewSystem).none { shown(it, R.id.reCount) } &&
                rows(home, R.id.recyclerViewConversation).let { r -> r.size == 3 && r.none { shown(it, R.id.reCount) } }
        }
        // agent_2001 shows its raw id while the other two agents show display names, in the order
        // the list gives.
        assertEquals(listOf("agent_2001", "租赁管家·李强", "置业顾问·王敏"),
            rows(home, R.id.recyclerViewConversation).map { it.text(R.id.tvName) })
        // The IM client's own unread count must also reach zero, not only the list badges.
        assertEquals(0, RongCoreClient.getInstance().unreadCount(null))
    }
}
