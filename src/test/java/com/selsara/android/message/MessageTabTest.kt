package com.selsara.android.message

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import com.mpaas.mriver.host.MriverPageActivity
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/** The messages tab (HomeActivity's 消息): system message groups and 全部已读 over groups and chats. */
@RunWith(RobolectricTestRunner::class)
class MessageTabTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }

        private val opened = mutableListOf<ActivityController<*>>()

        /** Starts the screen [intent] names (or [cls] alone) and keeps it until [closeAll]. */
        fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
            Robolectric.buildActivity(cls, intent).setup().also { opened += it }

        /** Closes the screens a test opened, so none of them hears the next test's messages. */
        fun closeAll() {
            opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
            opened.clear()
            TestHost.idle()
        }

        /** Signs [phone] in and waits until the IM is connected as that user; answers the user id. */
        fun signedIn(phone: String): String {
            TestHost.consent()
            val id = TestHost.signIn(phone).userInfo.id.toString()
            TestHost.idleUntil { RongCoreClient.getInstance().currentUserId == id }
            return id
        }

        /** [agent] writes [texts] to [me] (the message store's own sending), then [me] is back. */
        fun chatFrom(me: String, agent: String, vararg texts: String) =
            chatFrom(me, agent, *texts.map { TextMessage.obtain(it) }.toTypedArray())

        fun chatFrom(me: String, agent: String, vararg contents: MessageContent) {
            val store = RongCoreClient.getInstance()
            store.connect("$agent@standin")
            for (c in contents) store.send(Message.obtain(me, Conversation.ConversationType.PRIVATE, c))
            store.connect("$me@standin")
        }

        /** Lays the activity out on a phone-sized screen, as the device would. */
        fun laidOut(activity: Activity) {
            TestHost.idle()
            val root = activity.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }

        fun rows(activity: Activity, list: Int): List<View> {
            laidOut(activity)
            val rv = activity.findViewById<RecyclerView>(list)
            return (0 until rv.childCount).map { rv.getChildAt(it) }
        }

        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

        fun shown(row: View, id: Int) = row.findViewById<View>(id).isShown
    }

    @After fun close() = closeAll()

    private fun systemMessage(user: String, group: String, subject: String, read: Boolean = false) {
        StandInServer.start().store().list("userMessages").add(JsonObject().apply {
            addProperty("id", "T$user$subject"); addProperty("userId", user); addProperty("groupId", group)
            addProperty("subject", subject); addProperty("content", subject)
            addProperty("create_time", "2025-02-01T09:00:00.000+0000"); addProperty("read", read)
        })
    }

    private fun messagesTab(): HomeActivity {
        val home = open(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.reMsg).performClick()
        TestHost.idle()
        return home
    }

    private fun row(home: Activity, title: String) =
        rows(home, R.id.recyclerViewSystem).single { text(it, R.id.tvTitle) == title }

    @Test
    fun systemGroupsOpenTheirPageMarkReadAndDelete() {
        val me = signedIn("13800000191")
        systemMessage(me, "G1", "账号安全提醒")
        systemMessage(me, "G1", "实名认证提醒")
        systemMessage(me, "G2", "订单已支付")
        val home = messagesTab()
        TestHost.idleUntil { rows(home, R.id.recyclerViewSystem).size == 2 }
        val system = row(home, "系统通知")
        assertTrue(shown(system, R.id.reCount))
        assertEquals("2", text(system, R.id.tvCount))

        system.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(MriverPageActivity::class.java.name, page.component!!.className)
        assertEquals("/packageTmp/pages/message/system",
            page.getBundleExtra(MriverPageActivity.EXTRA_START_PARAMS)!!.getString("page"))
        TestHost.idleUntil { !shown(row(home, "系统通知"), R.id.reCount) }
        assertTrue(shown(row(home, "订单消息"), R.id.reCount))

        row(home, "订单消息").performLongClick()
        TestHost.idle()
        home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<androidx.fragment.app.DialogFragment>().single().requireView()
            .findViewById<View>(R.id.tvCommit).performClick()
        TestHost.idleUntil { rows(home, R.id.recyclerViewSystem).map { text(it, R.id.tvTitle) } == listOf("系统通知") }
    }

    @Test
    fun allReadClearsEveryChatAndEveryGroup() {
        val me = signedIn("13800000192")
        systemMessage(me, "G1", "账号安全提醒")
        systemMessage(me, "G3", "看房团报名中")
        chatFrom(me, "agent_1001", "您好", "光谷新城有新房源")
        chatFrom(me, "agent_1002", "租房合同已寄出")
        chatFrom(me, "agent_2001", "在吗")
        val home = messagesTab()
        TestHost.idleUntil { rows(home, R.id.recyclerViewConversation).size == 3 && rows(home, R.id.recyclerViewSystem).size == 2 }
        assertEquals(listOf("1", "1", "2"), rows(home, R.id.recyclerViewConversation).map { text(it, R.id.tvCount) })

        home.findViewById<View>(R.id.tvMsgRead).performClick()
        TestHost.idle()
        home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<androidx.fragment.app.DialogFragment>().single().requireView()
            .findViewById<View>(R.id.tvCommit).performClick()
        TestHost.idleUntil {
            rows(home, R.id.recyclerViewSystem).none { shown(it, R.id.reCount) } &&
                rows(home, R.id.recyclerViewConversation).let { r -> r.size == 3 && r.none { shown(it, R.id.reCount) } }
        }
        assertEquals(listOf("agent_2001", "租赁管家·李强", "置业顾问·王敏"),
            rows(home, R.id.recyclerViewConversation).map { text(it, R.id.tvName) })
        assertEquals(0, RongCoreClient.getInstance().unreadCount(null))
    }
}
