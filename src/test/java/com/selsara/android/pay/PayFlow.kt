package com.selsara.android.pay

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.gson.JsonObject
import com.mpaas.mriver.host.BridgeDispatcher
import com.mpaas.mriver.host.MriverPageActivity
import com.selsara.android.TestHost
import com.selsara.android.order_pay.PayChannelBean
import com.unionpay.UPPayStandInActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import standin.Store

/** What the pay tests share: the mini program's JSAPI call, a channel tap, the pay stand-ins' answers, the server's state. */
object PayFlow {
    /** Consent and sign-in as user 1, the owner of the seeded orders and bills. */
    fun signIn() {
        TestHost.consent()
        TestHost.signIn("13800000000")
    }

    /** A mini-program page calls JSAPI tinyToOrderPay; answers the Intent it starts. */
    fun tinyToOrderPay(orderId: String, orderType: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(MriverPageActivity::class.java,
            Intent(app, MriverPageActivity::class.java).putExtra(MriverPageActivity.EXTRA_APP_ID, "2023111300000001")).setup().get()
        val call = JSONObject(mapOf<String, Any>("orderId" to orderId, "orderType" to orderType, "type" to "", "isBack" to 0,
            "userCouponId" to "", "useOrderType" to ""))
        BridgeDispatcher.dispatch(page.page.page, "tinyToOrderPay", call, null)
        return shadowOf(page).nextStartedActivity
    }

    /** Waits for the channel list, then taps the row of the channel (dictValue), as a user would. */
    fun pickChannel(list: RecyclerView, channel: String) {
        TestHost.idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as BaseQuickAdapter<PayChannelBean, *>).items
        list.findViewHolderForAdapterPosition(rows.indexOfFirst { it.dictValue == channel })!!.itemView.performClick()
    }

    /** The UnionPay stand-in's screen that [from] started runs and hands its answer back. */
    fun answerUnionPay(from: Activity) {
        var started: ShadowActivity.IntentForResult? = null
        TestHost.idleUntil {
            started = shadowOf(from).nextStartedActivityForResult     // skips screens started without a result
            started?.intent?.component?.className == UPPayStandInActivity::class.java.name
        }
        val pay = Robolectric.buildActivity(UPPayStandInActivity::class.java, started!!.intent).setup().get()
        shadowOf(from).receiveResult(started!!.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        TestHost.idle()
    }

    /** The text of the latest toast (ToastUtils shows its own view with the text in android.R.id.message). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Waits for a toast with [text]. */
    fun awaitToast(text: String) = TestHost.idleUntil { toast() == text }

    /** The stand-in server's live state. */
    fun store(): Store = StandInServer.start().store()

    /** The server's item of [list] whose [key] is [value]. */
    fun item(list: String, key: String, value: String): JsonObject = Store.find(store().list(list), key, value)!!

    /** The mini-program page an Intent of Mriver.startApp opens. */
    fun miniPage(intent: Intent): String? {
        assertEquals(MriverPageActivity::class.java.name, intent.component!!.className)
        return intent.getBundleExtra(MriverPageActivity.EXTRA_START_PARAMS)!!.getString("page")
    }

    /** The next screen [from] starts, waiting for it. */
    fun started(from: Activity): Intent {
        TestHost.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }
}
