/*
 * Exercises the chat screen MyConversationUI under Robolectric, with incoming messages seeded
 * through Chats.chatFrom before each chat is opened. Chats are reached three ways: the
 * chatToNative JSAPI, a row of the messages tab, or RouteUtils through the kit's route. messages()
 * reads what the list shows, and card() finds the tappable view behind a text. chatProject() adds
 * the record that links a user and an agent to a project. The "+" panel's 户型 picker needs that
 * record, and its 位置 flows are driven across the location activities by handing results back by
 * hand. mapEngineTakesScreenShots() patches the map so that sending a location can finish.
 */
package com.selsara.android.message

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.autonavi.amap.mapcore.interfaces.IAMap
import com.google.gson.JsonObject
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.rong_im.bean.MyCustomAiChatContent
import com.selsara.android.rong_im.bean.MyCustomCouponContent
import com.selsara.android.message.ui.MsgSelectHouseTypeUI
import com.selsara.android.rong_im.MyConversationUI
import io.rong.imkit.utils.RouteUtils
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.ConversationIdentifier
import io.rong.location.AMapLocationActivity
import io.rong.location.AMapPreviewActivity
import io.rong.location.AMapRealTimeActivity
import io.rong.location.LocationDelegate3D
import io.rong.location.RongLocationService
import io.rong.location.SearchLocationActivity
import io.rong.location.api.LocationSDKManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.lang.reflect.Proxy

/** The chat screen MyConversationUI: opened from the JSAPI and the messages tab, its "+" panel (户型, 位置). */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    /**
     * A getter, so each use reads the application of the running test rather than one kept from
     * earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun close() = TestHost.closeAll()

    /**
     * The host's part for the AMap 3D map: its GL renderer (native) does not run on the JVM, so the frame that
     * answers AMap.getMapScreenShot never comes. Here each request is answered at once with a plain frame.
     */
    private fun mapEngineTakesScreenShots() {
        // The location kit's map view is cast to MapView; the cast throws if it is another kind of
        // view.
        val map = (LocationSDKManager.getInstance().mapView as MapView).map
        // mapDelegate is private in AMap, so it is read and replaced through reflection.
        val field = AMap::class.java.getDeclaredField("mapDelegate").apply { isAccessible = true }
        val engine = field.get(map)
        // The proxy implements only IAMap. It answers getMapScreenShot itself with a 64×64 bitmap
        // and forwards every other call to the saved engine. A call with no arguments gets null
        // args, which is turned into an empty array for invoke.
        field.set(map, Proxy.newProxyInstance(engine.javaClass.classLoader, arrayOf(IAMap::class.java)) { _, method, args ->
            if (method.name == "getMapScreenShot") {
                (args[0] as AMap.OnMapScreenShotListener).onMapScreenShot(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), 0)
                // Null is the proxy's return value for the screenshot call, which has already
                // answered its listener.
                null
            } else method.invoke(engine, *(args ?: emptyArray()))
        })
    }

    /** The card (the tappable view) that shows [text] in the chat. */
    private fun card(chat: Activity, text: String): View {
        // withText must find the text (!! throws otherwise). The loop climbs parents until a view
        // with a click listener, so the card is returned rather than its inner TextView.
        var v: View = TestHost.withText(chat.findViewById(R.id.container), text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        return v
    }

    private fun tap(activity: Activity, text: String) {
        // Layout runs first so that views of just-opened panels can be found; the looper is idled
        // after the click so its effects land.
        Chats.laidOut(activity)
        TestHost.withText(activity.window.decorView, text)!!.performClick()
        TestHost.idle()
    }

    /** The texts shown in the chat's message list. */
    private fun messages(chat: Activity): List<String> {
        Chats.laidOut(chat)
        // The first RecyclerView inside the container is taken as the message list.
        val list = chat.findViewById<ViewGroup>(R.id.container).let { c -> TestHost.views(c).filterIsInstance<RecyclerView>().first() }
        // Only shown TextViews count, in view-tree order, so hidden labels inside message items
        // are left out.
        return TestHost.views(list).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
    }

    /** The chat with [targetId] as the kit's route opens it. */
    private fun chatWith(targetId: String): ActivityController<MyConversationUI> {
        // The kit's route only starts an intent; it is checked to target MyConversationUI and is
        // then driven through TestHost.open.
        RouteUtils.routeToConversationActivity(app, ConversationIdentifier(Conversation.ConversationType.PRIVATE, targetId), false, null)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MyConversationUI::class.java.name, intent.component!!.className)
        return TestHost.open(MyConversationUI::class.java, intent)
    }

    private fun chatProject(me: String, agent: String) {
        // This record ties the user and the agent to project P1001 with imType 1. The 户型 picker
        // relies on it, and an agent without it gets 暂不支持查看.
        TestHost.store().list("imProjects").add(JsonObject().apply {
            addProperty("id", "T$me"); addProperty("imId", agent); addProperty("userId", me); addProperty("customId", agent)
            addProperty("customName", "王敏"); addProperty("customPhone", "13900000001"); addProperty("projectId", "P1001")
            addProperty("projectName", "光谷新城"); addProperty("imType", "1"); addProperty("deleted", "0")
        })
    }

    @Test
    fun chatToNativeSendsTheProjectCardAndOpensTheChat() {
        // im = true signs the user in for chat as well.
        TestHost.signedIn("13800000201", im = true)
        val page = TestHost.miniProgram(appId = "2021000000000001")
        // area 100 and chamber [3, 4] come out in the card as 建面 100㎡ 3/4居; the other fields show
        // as separate texts.
        val info = JSONObject().fluentPut("userId", "agent_1001").fluentPut("name", "王敏").fluentPut("title", "光谷新城")
            .fluentPut("xmdjh", "P1001").fluentPut("phone", "13900000001").fluentPut("address", "洪山区光谷大道")
            .fluentPut("unitPrice", "18500元/㎡").fluentPut("area", "100").fluentPut("chamber", listOf(3, 4))
            .fluentPut("tab", listOf("在售", "地铁")).fluentPut("path", "/pagesGoodHouse/pages/projectDetails/index?xmdjh=P1001")
        TestHost.jsapi(page, "chatToNative", "type" to "1", "info" to info.toJSONString())
        val chat = TestHost.open(MyConversationUI::class.java, TestHost.started(page, MyConversationUI::class.java)).get()
        // The header shows the agent's name with a title prefix, and the project name as the
        // title.
        TestHost.idleUntil { chat.findViewById<TextView>(R.id.tvNickName).text == "置业顾问·王敏" }
        assertEquals("光谷新城", chat.findViewById<TextView>(R.id.tvTitle).text.toString())
        TestHost.idleUntil { messages(chat).contains("建面 100㎡ 3/4居") }
        assertTrue(messages(chat).containsAll(listOf("光谷新城", "洪山区光谷大道", "18500元/㎡", "在售", "地铁")))

        // Tapping the project card opens the mini-program page given in info's path.
        card(chat, "洪山区光谷大道").performClick()
        assertEquals("/pagesGoodHouse/pages/projectDetails/index?xmdjh=P1001", TestHost.miniProgramPage(TestHost.started(chat)))

        // The call button dials the phone passed in info, as an ACTION_DIAL intent with a tel:
        // URI.
        chat.findViewById<View>(R.id.ivCall).performClick()
        val dial = shadowOf(chat).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:13900000001"), dial.data)
    }

    @Test
    fun fromTheListQuickReplyThenRecall() {
        val me = TestHost.signedIn("13800000202", im = true).userInfo.id.toString()
        // One incoming message is seeded, so the messages tab lists exactly one conversation.
        Chats.chatFrom(me, "agent_1002", "租房合同已寄出")
        val home = TestHost.open(HomeActivity::class.java).get()
        home.findViewById<View>(R.id.reMsg).performClick()
        TestHost.idle()
        TestHost.idleUntil { TestHost.rows(home.findViewById(R.id.recyclerViewConversation)).size == 1 }
        TestHost.rows(home.findViewById(R.id.recyclerViewConversation))[0].performClick()
        // The chat is opened from the intent that the home activity started when the row was
        // tapped.
        val chat = TestHost.open(MyConversationUI::class.java, shadowOf(home).nextStartedActivity).get()
        TestHost.idleUntil { chat.findViewById<TextView>(R.id.tvNickName).text == "租赁管家·李强" }
        assertEquals(listOf("租房合同已寄出"), messages(chat))

        // Opening 常用语 and tapping a phrase sends it as the user's own message after the received
        // one.
        tap(chat, "常用语")
        tap(chat, "请问最近有优惠活动吗？")
        TestHost.idleUntil { messages(chat) == listOf("租房合同已寄出", "请问最近有优惠活动吗？") }

        // A long press on the sent message opens a menu whose first item recalls it; the text is
        // then replaced by 你撤回了一条消息.
        TestHost.withText(chat.findViewById(R.id.container), "请问最近有优惠活动吗？")!!.performLongClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        TestHost.idleUntil { messages(chat) == listOf("租房合同已寄出", "你撤回了一条消息") }
    }

    @Test
    fun houseTypesPickedInThePanelGoOutAsCards() {
        val me = TestHost.signedIn("13800000203", im = true).userInfo.id.toString()
        chatProject(me, "agent_1001")
        Chats.chatFrom(me, "agent_1001", "您好")
        val controller = chatWith("agent_1001")
        val chat = controller.get()
        tap(chat, "+")
        tap(chat, "户型")
        // The picker is started after a request, so the test waits until an activity is queued
        // before opening it.
        TestHost.idleUntil { shadowOf(chat).peekNextStartedActivity() != null }
        val picker = TestHost.open(MsgSelectHouseTypeUI::class.java, shadowOf(chat).nextStartedActivity).get()
        TestHost.idleUntil { TestHost.rows(picker.findViewById(R.id.recyclerView)).size == 2 }
        // Both house types are ticked; sending finishes the picker.
        for (i in 0..1) TestHost.rows(picker.findViewById(R.id.recyclerView))[i].findViewById<View>(R.id.ivSelcet).performClick()
        picker.findViewById<View>(R.id.tvSend).performClick()
        assertTrue(picker.isFinishing)
        TestHost.idle()
        // The sent cards are checked only after a pause and resume of the chat.
        controller.pause().resume()
        TestHost.idleUntil { messages(chat).containsAll(listOf("A1户型 三室两厅", "B2户型 四室两厅")) }
    }

    @Test
    fun locationPickedInThePanelIsSentAndPreviewed() {
        val me = TestHost.signedIn("13800000204", im = true).userInfo.id.toString()
        Chats.chatFrom(me, "agent_1001", "您好")
        val chat = chatWith("agent_1001").get()
        tap(chat, "+")
        // The panel offers 户型 but has no 文件 entry.
        assertTrue(TestHost.withText(chat.window.decorView, "户型") != null && TestHost.withText(chat.window.decorView, "文件") == null)
        tap(chat, "位置")
        // In the 位置 dialog, item 0 picks a location for a result, and item 1 (used in the next
        // test) starts real-time sharing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(AMapLocationActivity::class.java.name, pick.intent.component!!.className)
        val picker = TestHost.open(AMapLocationActivity::class.java, pick.intent).get()
        assertFalse(picker.isFinishing)
        tap(picker, "\u2315")
        // Tapping the view with that text starts SearchLocationActivity for a result.
        val search = shadowOf(picker).nextStartedActivityForResult
        assertEquals(SearchLocationActivity::class.java.name, search.intent.component!!.className)
        // The search result is handed back by hand, and the picker's marker shows the poi.
        shadowOf(picker).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("latitude", 30.5053)
            .putExtra("longitude", 114.4003).putExtra("poi", "光谷广场"))
        assertEquals("光谷广场", picker.findViewById<TextView>(io.rong.locationKit.R.id.rc_ext_location_marker).text.toString())
        // The map is patched before 发送, because sending waits for a map screenshot.
        mapEngineTakesScreenShots()
        tap(picker, "发送")
        assertTrue(picker.isFinishing)
        // The picker's result intent is passed back to the chat as the answer to the original pick
        // request.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        TestHost.idleUntil { messages(chat).contains("[位置] 光谷广场") }

        // Tapping the location card opens the preview, which must stay open.
        card(chat, "[位置] 光谷广场").performClick()
        val preview = shadowOf(chat).nextStartedActivity
        assertEquals(AMapPreviewActivity::class.java.name, preview.component!!.className)
        assertFalse(TestHost.open(AMapPreviewActivity::class.java, preview).get().isFinishing)
    }

    @Test
    fun realTimeSharingStartsTheLocationServiceUntilQuit() {
        val me = TestHost.signedIn("13800000205", im = true).userInfo.id.toString()
        Chats.chatFrom(me, "agent_1001", "您好")
        val chat = chatWith("agent_1001").get()
        tap(chat, "+")
        tap(chat, "位置")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // Real-time sharing opens with one user sharing and starts RongLocationService.
        val sharing = TestHost.open(AMapRealTimeActivity::class.java, shadowOf(chat).nextStartedActivity).get()
        assertFalse(sharing.isFinishing)
        assertEquals("1人正在共享位置", sharing.findViewById<TextView>(io.rong.locationKit.R.id.rc_user_text).text.toString())
        assertEquals(RongLocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // Closing the toolbar asks for confirmation. After the positive button the activity
        // finishes, the service is stopped and no sharing users remain.
        sharing.findViewById<View>(io.rong.locationKit.R.id.rc_toolbar_close).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        assertTrue(sharing.isFinishing)
        assertEquals(RongLocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(LocationDelegate3D.getInstance().allSharingUsers.isEmpty())
    }

    @Test
    fun couponAndAiChatCardsShowTheirValuesAndOpenTheirPages() {
        val me = TestHost.signedIn("13800000206", im = true).userInfo.id.toString()
        // Two coupons and one AI exchange are seeded. price 12000 shows as 1.2万 and discount 0.85
        // as 85折, with no ¥ shown.
        Chats.chatFrom(me, "agent_1001", MyCustomCouponContent().apply {
            title = "认购优惠券"; couponDescription = "认购立减"; couponType = "1"; price = "12000"; couponId = "C1"; projectId = "P1001"
        }, MyCustomCouponContent().apply {
            title = "看房折扣券"; couponDescription = "到访可用"; couponType = "2"; discount = "0.85"; couponId = "C2"; projectId = "P1001"
        }, MyCustomAiChatContent().apply { problemText = "首付多少"; answerText = "三成起"; sessionId = "S1" })
        val chat = chatWith("agent_1001").get()
        TestHost.idleUntil { messages(chat).contains("AI助手：三成起") }
        val shown = messages(chat)
        assertTrue(shown.containsAll(listOf("认购优惠券", "1.2万", "看房折扣券", "85折")))
        assertFalse(shown.contains("¥"))
        // The question is shown after a label ending in a full-width colon, the answer after
        // AI助手：.
        assertTrue(shown.any { it.endsWith("：首付多少") })

        // A coupon card opens the event page, carrying the project as xmdjh and the coupon's id.
        card(chat, "认购优惠券").performClick()
        assertEquals("/pagesGoodHouse/pages/projectDetails/event-details/index?xmdjh=P1001&id=C1",
            TestHost.miniProgramPage(TestHost.started(chat)))
        // The AI card starts MapWebViewUI, whose url extra carries the sessionId.
        card(chat, "AI助手：三成起").performClick()
        val web = shadowOf(chat).nextStartedActivity
        assertEquals(MapWebViewUI::class.java.name, web.component!!.className)
        assertEquals("https://m.chatapp.example/base/#/chat/chatRecord?sessionId=S1", web.getStringExtra("url"))
    }

    @Test
    fun houseTypesNeedAProjectChatAndAPick() {
        val me = TestHost.signedIn("13800000207", im = true).userInfo.id.toString()
        // Only agent_1001 has a project record, so 户型 in the chat with agent_1002 shows 暂不支持查看 and
        // starts nothing.
        chatProject(me, "agent_1001")
        Chats.chatFrom(me, "agent_1002", "您好")
        val other = chatWith("agent_1002").get()
        tap(other, "+")
        tap(other, "户型")
        TestHost.idleUntil { TestHost.lastToast() == "暂不支持查看" }
        assertEquals(null, shadowOf(other).nextStartedActivity)

        // The picker is opened straight with targetId for agent_1001. Sending with no row ticked
        // shows 请选择户型 and keeps it open.
        val picker = TestHost.open(MsgSelectHouseTypeUI::class.java, Intent(app, MsgSelectHouseTypeUI::class.java).putExtra("targetId", "agent_1001")).get()
        TestHost.idleUntil { TestHost.rows(picker.findViewById(R.id.recyclerView)).size == 2 }
        picker.findViewById<View>(R.id.tvSend).performClick()
        assertEquals("请选择户型", TestHost.lastToast())
        assertFalse(picker.isFinishing)
    }
}
