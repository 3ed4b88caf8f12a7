package com.selsara.android.message

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.TestHost.text
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.rong_im.MyConversationUI
import io.rong.message.TextMessage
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
import java.time.Duration

/** The conversations list of the message tab (job 18); the agents write from their own clients. */
@RunWith(RobolectricTestRunner::class)
class ConversationsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
        private var users = 0
    }

    private lateinit var me: String
    private lateinit var home: HomeActivity
    private lateinit var list: RecyclerView

    /** A new user signed in and connected to IM, with a message from each of two agents waiting. */
    @Before fun host() {
        me = TestHost.signedIn("1380000" + (2000 + users++), im = true).userInfo.id.toString()
        Chats.chatFrom(me, "agent_1001", "您好，江夏新盘本周开放")
        Chats.chatFrom(me, "agent_1002", "房源已为您预留")
        home = TestHost.home(R.id.reMsg)
        list = home.supportFragmentManager.fragments.filterIsInstance<MessageNewFragment>().single()
            .requireView().findViewById(R.id.recyclerViewConversation)
        TestHost.idleUntil { list.adapter!!.itemCount == 2 }
    }
    @After fun close() = TestHost.closeAll()

    private fun menu(position: Int): View {
        TestHost.row(list, position).performLongClick()
        TestHost.idle()
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<MessageNewFragment>().single()
        return fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
    }

    @Test
    fun rowsShowTheAgentsNamesAndFollowReceivedAndRecalledMessages() {
        assertEquals(listOf("租赁管家·李强", "置业顾问·王敏"), TestHost.rows(list).map { it.text(R.id.tvName) })
        assertEquals(listOf("房源已为您预留", "您好，江夏新盘本周开放"), TestHost.rows(list).map { it.text(R.id.tvContent) })
        assertEquals(listOf("1", "1"), TestHost.rows(list).map { it.text(R.id.tvCount) })

        val sent = Chats.chatFrom(me, "agent_1001", TextMessage.obtain("今晚还有优惠")).single()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        TestHost.idleUntil { TestHost.row(list, 1).text(R.id.tvContent) == "今晚还有优惠" }
        assertEquals("2", TestHost.row(list, 1).text(R.id.tvCount))

        Chats.fromAgent(me, "agent_1001") { recall(sent) }
        TestHost.idleUntil { TestHost.row(list, 1).text(R.id.tvContent) == "对方撤回了一条消息" }
    }

    @Test
    fun pinMovesARowToTheTopAndDeleteRemovesIt() {
        val pin = menu(1).findViewById<TextView>(R.id.tvTop)
        assertEquals("置顶该聊天", pin.text.toString())
        pin.performClick()
        TestHost.idleUntil { TestHost.rows(list).map { it.text(R.id.tvName) } == listOf("置业顾问·王敏", "租赁管家·李强") }
        assertEquals(0xFFF7F8FA.toInt(), (TestHost.row(list, 0).background as ColorDrawable).color)
        assertEquals("取消置顶", menu(0).findViewById<TextView>(R.id.tvTop).text.toString())

        menu(0).findViewById<View>(R.id.tvDelete).performClick()
        TestHost.idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("租赁管家·李强", TestHost.row(list, 0).text(R.id.tvName))
    }

    @Test
    fun tappingARowOpensTheChatAndClearsItsBadge() {
        TestHost.row(list, 1).performClick()
        val toChat = TestHost.started(home, MyConversationUI::class.java)
        assertEquals("agent_1001", toChat.getStringExtra("targetId"))
        assertEquals(View.GONE, TestHost.row(list, 1).findViewById<View>(R.id.reCount).visibility)
    }
}
