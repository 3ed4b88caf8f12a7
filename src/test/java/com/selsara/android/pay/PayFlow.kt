package com.selsara.android.pay

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.gson.JsonObject
import com.selsara.android.TestHost
import com.selsara.android.order_pay.PayChannelBean
import com.unionpay.UPPayStandInActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import standin.Store

/** What the pay tests alone share: the mini program's tinyToOrderPay, a channel tap, the UnionPay stand-in's answer, the server's orders. */
object PayFlow {
    /** A mini-program page calls JSAPI tinyToOrderPay; the [screen] it opens, created and shown. */
    fun <T : Activity> tinyToOrderPay(screen: Class<T>, orderId: String, orderType: String): ActivityController<T> {
        // tinyToOrderPay is called from a page of this seeded mini program.
        val page = TestHost.miniProgram(appId = "2023111300000001")
        // Every field the JSAPI takes is given, and unused ones are empty.
        TestHost.jsapi(page, "tinyToOrderPay", "orderId" to orderId, "orderType" to orderType, "type" to "", "isBack" to 0,
            "userCouponId" to "", "useOrderType" to "")
        return TestHost.open(screen, TestHost.started(page, screen))
    }

    /** Waits for the channel list, then taps the row of the channel (dictValue), as a user would. */
    fun pickChannel(list: RecyclerView, channel: String) {
        // The item count alone can be above zero before any row is laid out. A row holder must
        // exist before it can be tapped.
        TestHost.idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.findViewHolderForAdapterPosition(0) != null }
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as BaseQuickAdapter<PayChannelBean, *>).items
        // An unknown channel gives index -1, so no holder is found and !! fails the test at the
        // tap.
        list.findViewHolderForAdapterPosition(rows.indexOfFirst { it.dictValue == channel })!!.itemView.performClick()
    }

    /** The UnionPay stand-in's screen that [from] started runs and hands its answer back. */
    fun answerUnionPay(from: Activity) {
        var started: ShadowActivity.IntentForResult? = null
        TestHost.idleUntil {
            started = shadowOf(from).nextStartedActivityForResult     // skips screens started without a result
            started?.intent?.component?.className == UPPayStandInActivity::class.java.name
        }
        val pay = TestHost.open(UPPayStandInActivity::class.java, started!!.intent).get()
        shadowOf(from).receiveResult(started!!.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        TestHost.idle()
    }

    /** The server's item of [list] whose [key] is [value]. */
    fun item(list: String, key: String, value: String): JsonObject = Store.find(TestHost.store().list(list), key, value)!!
}
