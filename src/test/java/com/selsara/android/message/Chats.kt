package com.selsara.android.message

import android.app.Activity
import android.content.Intent
import android.view.View
import com.selsara.android.TestHost
import com.tencent.mmkv.MMKV
import io.rong.imkit.IMCenter
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

/** What the message and chat tests alone share: the agents' own clients, a laid-out screen. */
object Chats {
    /** What [agent]'s own client does while [me] is away; [me]'s client then connects again and is told. */
    fun fromAgent(me: String, agent: String, does: RongCoreClient.() -> Unit) {
        // One client serves both sides: me is logged out, the agent acts, then me connects again.
        val core = RongCoreClient.getInstance()
        core.logout()
        core.connect("$agent@agent")
        core.does()
        core.logout()
        var back = false
        // Reconnect with the signed-in user's token kept in MMKV under "rong_token".
        IMCenter.getInstance().connect(MMKV.defaultMMKV().decodeString("rong_token"), 0, object : RongIMClient.ConnectCallback() {
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {}
            // Only a success for me counts as being back; errors leave the wait running.
            override fun onSuccess(userId: String?) { back = me == userId }
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {}
        })
        // Return only after me is connected again, so callers see the new messages.
        TestHost.idleUntil { back }
    }

    /** [agent] writes [texts] to [me]. */
    fun chatFrom(me: String, agent: String, vararg texts: String) =
        chatFrom(me, agent, *texts.map { TextMessage.obtain(it) }.toTypedArray<MessageContent>())

    /** [agent] sends [contents] (texts or cards) to [me]; each sent message. */
    fun chatFrom(me: String, agent: String, vararg contents: MessageContent): List<Message> {
        // Built before the agent connects, so the returned list holds the very messages sent.
        val sent = contents.map { Message.obtain(me, Conversation.ConversationType.PRIVATE, it) }
        // check fails the test if any send returns false.
        fromAgent(me, agent) { sent.forEach { check(send(it)) } }
        return sent
    }

    /** Lays the activity out on a phone-sized screen, as the device would. */
    fun laidOut(activity: Activity) {
        TestHost.idle()
        val root = activity.window.decorView
        // Fixed 1080×1920 so lists lay out the same rows on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }
}
