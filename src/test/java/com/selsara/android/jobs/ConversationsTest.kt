package com.selsara.android.jobs

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.message.MessageNewFragment
import com.selsara.android.rong_im.MyConversationUI
import com.tencent.mmkv.MMKV
import io.rong.imkit.IMCenter
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        TestHost.consent()
        IMCenter.getInstance().logout()                        // no one left connected by an earlier test
        me = TestHost.signIn("1380000" + (2000 + users++)).userInfo.id.toString()
        TestHost.idleUntil { RongCoreClient.getInstance().currentUserId == me }
        fromAgent("agent_1001") { send("您好，江夏新盘本周开放") }
        fromAgent("agent_1002") { send("房源已为您预留") }
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        TestHost.idle()
        list = home.supportFragmentManager.fragments.filterIsInstance<MessageNewFragment>().single()
            .requireView().findViewById(R.id.recyclerViewConversation)
        TestHost.idleUntil { list.adapter!!.itemCount == 2 }
    }

    /** What [agent]'s own client does while the user is away; the user's client then connects again and is told. */
    private fun fromAgent(agent: String, does: RongCoreClient.() -> Unit) {
        val core = RongCoreClient.getInstance()
        core.logout()
        core.connect("$agent@agent")
        core.does()
        core.logout()
        var back = false
        IMCenter.getInstance().connect(MMKV.defaultMMKV().decodeString("rong_token"), 0, object : RongIMClient.ConnectCallback() {
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {}
            override fun onSuccess(userId: String?) { back = true }
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {}
        })
        TestHost.idleUntil { back }
    }

    private fun RongCoreClient.send(text: String) =
        Message.obtain(me, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)).also { check(send(it)) }

    private fun rows() = (0 until list.adapter!!.itemCount).map { TestHost.row(list, it) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun menu(position: Int): View {
        TestHost.row(list, position).performLongClick()
        TestHost.idle()
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<MessageNewFragment>().single()
        return fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
    }

    @Test
    fun rowsShowTheAgentsNamesAndFollowReceivedAndRecalledMessages() {
        assertEquals(listOf("租赁管家·李强", "置业顾问·王敏"), rows().map { it.text(R.id.tvName) })
        assertEquals(listOf("房源已为您预留", "您好，江夏新盘本周开放"), rows().map { it.text(R.id.tvContent) })
        assertEquals(listOf("1", "1"), rows().map { it.text(R.id.tvCount) })

        lateinit var sent: Message
        fromAgent("agent_1001") { sent = send("今晚还有优惠") }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        TestHost.idleUntil { TestHost.row(list, 1).text(R.id.tvContent) == "今晚还有优惠" }
        assertEquals("2", TestHost.row(list, 1).text(R.id.tvCount))

        fromAgent("agent_1001") { recall(sent) }
        TestHost.idleUntil { TestHost.row(list, 1).text(R.id.tvContent) == "对方撤回了一条消息" }
    }

    @Test
    fun pinMovesARowToTheTopAndDeleteRemovesIt() {
        val pin = menu(1).findViewById<TextView>(R.id.tvTop)
        assertEquals("置顶该聊天", pin.text.toString())
        pin.performClick()
        TestHost.idleUntil { rows().map { it.text(R.id.tvName) } == listOf("置业顾问·王敏", "租赁管家·李强") }
        assertEquals(0xFFF7F8FA.toInt(), (TestHost.row(list, 0).background as ColorDrawable).color)
        assertEquals("取消置顶", menu(0).findViewById<TextView>(R.id.tvTop).text.toString())

        menu(0).findViewById<View>(R.id.tvDelete).performClick()
        TestHost.idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("租赁管家·李强", TestHost.row(list, 0).text(R.id.tvName))
    }

    @Test
    fun tappingARowOpensTheChatAndClearsItsBadge() {
        TestHost.row(list, 1).performClick()
        val toChat = shadowOf(home).nextStartedActivity
        assertEquals(MyConversationUI::class.java.name, toChat.component!!.className)
        assertEquals("agent_1001", toChat.getStringExtra("targetId"))
        assertEquals(View.GONE, TestHost.row(list, 1).findViewById<View>(R.id.reCount).visibility)
    }
}
