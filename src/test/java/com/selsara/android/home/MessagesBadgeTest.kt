/*
 * Drives the unread badge on HomeActivity's messages tab through arriving chats and reads. It also
 * checks that a conversation opened before the messages tab has the chat features HomeActivity
 * registers. signIn connects the IM for each test and keeps the user's id so messages can be
 * addressed to them. The first test counts on the account's three unread system messages. Chats
 * arrive either by connecting as an agent and sending, or through Chats.chatFrom while home is
 * shown.
 */
package com.selsara.android.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.HomeScreens.home
import com.selsara.android.TestHost.words
import com.selsara.android.message.Chats
import com.selsara.android.message.MessageNewFragment
import com.selsara.android.rong_im.MyConversationUI
import com.tencent.mmkv.MMKV
import io.rong.imkit.config.RongConfigCenter
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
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
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import java.time.Duration

/** The messages tab as HomeActivity holds it: its unread badge, and the chat features it registers at start. */
@RunWith(RobolectricTestRunner::class)
class MessagesBadgeTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    /**
     * Set in signIn before each test; the agents' messages are sent to this id.
     */
    private lateinit var userId: String

    /** Signed in, with the IM connected. */
    @Before fun signIn() {
        userId = TestHost.signedIn(im = true).userInfo.id.toString()   // the owner, with three unread system messages
    }

    @After fun close() = TestHost.closeAll()

    @Test
    fun badgeCountsArrivingChatsAndReadGroupsAndClearsOnReadAll() {
        // Two chat messages from an agent, besides the user's three unread system messages.
        val token = MMKV.defaultMMKV().decodeString("rong_token")
        // The user's token was read from MMKV first, because connecting as agent_1001 replaces the
        // user's IM session and the reconnect below needs it to come back as the user.
        RongCoreClient.getInstance().connect("agent_1001@standin")
        // Two private messages to the user from agent_1001, numbered 0 and 1 in their text.
        repeat(2) { RongCoreClient.getInstance().send(Message.obtain(userId, Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好 $it"))) }
        RongCoreClient.getInstance().connect(token)

        val home = home()
        val badge = home.findViewById<View>(R.id.reCount)
        TestHost.idleUntil { badge.visibility == View.VISIBLE }
        val count = home.findViewById<TextView>(R.id.tvCount)
        // 3 unread system messages plus the 2 chats give 5.
        assertEquals("5", count.text.toString())

        Chats.chatFrom(userId, "agent_1002", "房源已为您预留")   // arrives with home shown
        // Advances the main looper's clock by 600 ms so posts delayed on it can run before the
        // badge is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // One more chat from a second agent: 5 + 1 = 6.
        TestHost.idleUntil { count.text.toString() == "6" }

        home.findViewById<View>(R.id.reMsg).performClick()
        TestHost.idle()
        // Tapping reMsg shows the messages tab, and exactly one MessageNewFragment must be
        // present.
        val messages = home.supportFragmentManager.fragments.filterIsInstance<MessageNewFragment>().single()
        TestHost.row(messages.requireView().findViewById(R.id.recyclerViewSystem), "订单消息").performClick()
        // Opening the 订单消息 group reads it, and the badge drops by one, from 6 to 5.
        TestHost.idleUntil { count.text.toString() == "5" }   // 系统通知, 活动消息 and the three chats are left
        messages.requireView().findViewById<View>(R.id.tvMsgRead).performClick()
        TestHost.idle()
        // tvMsgRead asks first: its confirm dialog lives in the messages fragment's child fragment
        // manager, and tvCommit accepts it.
        messages.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            .requireView().findViewById<View>(R.id.tvCommit).performClick()
        // Once everything is read, the badge is hidden rather than showing 0.
        TestHost.idleUntil { badge.visibility == View.GONE }
    }

    @Test
    fun chatOpenedBeforeTheMessagesTabHasQuickReplyAndRecall() {
        home()
        // HomeActivity registers the quick reply provider at start, so the chat opens only after
        // it is set; the messages tab is never shown in this test.
        TestHost.idleUntil { RongConfigCenter.featureConfig().quickReplyProvider != null }
        // The conversation is opened from its intent extras alone, with agent_1001 as a private
        // chat target.
        val chat = TestHost.open(MyConversationUI::class.java, Intent()
            .putExtra("targetId", "agent_1001").putExtra("ConversationType", "PRIVATE")).get()
        TestHost.idle()
        val root = chat.findViewById<View>(R.id.container)
        // Tapping the 常用语 toggle shows the phrase strip.
        TestHost.views(root).first { it is TextView && it.text.toString() == "常用语" }.performClick()
        // A phrase is a shown TextView inside a LinearLayout held by a HorizontalScrollView; the
        // first such view is taken, and tapping it sends it.
        val phrase = TestHost.views(root).filterIsInstance<TextView>().first { it.isShown && it.parent is android.widget.LinearLayout
            && (it.parent as View).parent is android.widget.HorizontalScrollView }
        phrase.performClick()
        TestHost.idle()
        val list = TestHost.views(root).filterIsInstance<RecyclerView>().first()
        TestHost.idleUntil { list.childCount > 0 }
        (list.getChildAt(list.childCount - 1) as android.view.ViewGroup).getChildAt(0).performLongClick()
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        val items = (0 until menu.listView.adapter.count).map { menu.listView.adapter.getItem(it).toString() }
        assertTrue(items.contains(chat.getString(R.string.recallmsg)))
        // The last row's text holds the phrase, so the tap sent it into this conversation.
        assertTrue(words(list.getChildAt(list.childCount - 1)).contains(phrase.text.toString()))
    }
}
