/*
 * Exercises CashierDeskUI as the JSAPI tinyToOrderPay opens it for orderType "2" and "3". Payment
 * goes either through UnionPay or through an app channel whose return is checked on resume. Each
 * test signs in, and the two @After methods put the UnionPay result back to "cancel" and close all
 * screens. Order, payment and countdown data come from the server that StandInServer starts and
 * are edited in place, so the countdown test puts its two fields back in a finally block.
 */
package com.selsara.android.pay

import android.os.Looper
import android.view.View
import com.mpaas.mriver.host.MriverPageActivity
import com.selsara.android.TestHost
import com.selsara.android.order_pay.CashierDeskUI
import com.selsara.android.order_pay.PayResultUI
import com.unionpay.UPPayAssistEx
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import standin.StandInServer

/** Job 23: the cashier desk that JSAPI tinyToOrderPay opens for rental and service orders. */
@RunWith(RobolectricTestRunner::class)
class CashierDeskTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun signIn() { TestHost.signedIn() }
    @After fun unpaid() = UPPayAssistEx.setStandInResult("cancel")
    @After fun close() = TestHost.closeAll()

    /**
     * Returns the ActivityController so that tests can pause and resume the desk to play a return
     * from a pay app.
     */
    private fun open(orderId: String, orderType: String) = PayFlow.tinyToOrderPay(CashierDeskUI::class.java, orderId, orderType)

    @Test
    fun rentalOrderPaidThroughUnionPayShowsTheResult() {
        val desk = open("O1001", "2").get()
        TestHost.idleUntil { desk.binding.tvOrderNo.text.isNotEmpty() }
        assertEquals("光谷人才公寓5栋1203", desk.binding.tvName.text.toString())
        assertEquals("2100.00", desk.binding.tvPriceTwo.text.toString())
        assertEquals(View.VISIBLE, desk.binding.llTime.visibility)

        // Committing before any channel is picked only toasts a prompt to choose a pay method.
        desk.binding.tvCommitPay.performClick()
        TestHost.awaitToast("请选择支付方式")
        PayFlow.pickChannel(desk.binding.recyclerView, "UnionPay")
        desk.binding.tvCommitPay.performClick()
        // With the result still at "cancel", the UnionPay answer toasts a cancellation and the
        // desk stays open.
        PayFlow.answerUnionPay(desk)
        TestHost.awaitToast("支付取消")                    // the stand-in takes no money
        assertFalse(desk.isFinishing)

        UPPayAssistEx.setStandInResult("success")
        desk.binding.tvCommitPay.performClick()
        PayFlow.answerUnionPay(desk)
        // After a "success" answer the desk starts PayResultUI. The order number shown there is
        // the server's order number, not the O1001 id the desk was opened with.
        val result = TestHost.next(desk, PayResultUI::class.java)
        assertEquals("支付成功", result.binding.tvStatus.text.toString())
        assertEquals("订单编号：ZL202501010001", result.binding.tvOrderNo.text.toString())
        result.binding.tvBack.performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun serviceOrderQueriedOnReturnFromThePayApp() {
        val controller = open("S1001", "3")
        val desk = controller.get()
        TestHost.idleUntil { desk.binding.tvOrderNo.text.isNotEmpty() }
        assertEquals("光谷新城 8栋2单元1801", desk.binding.tvName.text.toString())
        PayFlow.pickChannel(desk.binding.recyclerView, "Alipay 2.0")
        desk.binding.tvCommitPay.performClick()
        TestHost.idleUntil { desk.commitStatus }
        controller.pause().resume()                      // back from the pay app, nothing paid
        TestHost.awaitToast("支付取消")

        desk.binding.tvCommitPay.performClick()
        TestHost.idleUntil { desk.commitStatus }
        // Marking the last entry of the server's payments list TRADE_SUCCESS before resuming is
        // what turns this return into a success.
        TestHost.store().list("payments").last().asJsonObject.addProperty("status", "TRADE_SUCCESS")
        controller.pause().resume()
        val result = TestHost.next(desk, PayResultUI::class.java)
        assertEquals("支付成功", result.binding.tvStatus.text.toString())
        result.binding.tvBack.performClick()             // a service order goes on to the bill page
        // On back, a service order's result screen starts a MriverPageActivity, while the rental
        // order's result screen only finishes.
        TestHost.started(result, MriverPageActivity::class.java)
    }

    @Test
    fun countdownClosesTheDeskAndAnUnknownOrderIsRefused() {
        // This works on the live server item, so a deep copy is kept first. Removing payMinutes
        // leaves orderEndTime, set five seconds ahead, to drive the countdown.
        val order = PayFlow.item("rentOrders", "orderId", "O1001")
        val seeded = order.deepCopy()
        order.remove("payMinutes")
        order.addProperty("orderEndTime", LocalDateTime.now().plusSeconds(5).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        try {
            val desk = open("O1001", "2").get()
            TestHost.idleUntil { desk.binding.llTime.visibility == View.VISIBLE }
            TestHost.idle()
            assertEquals("00", desk.binding.tvTimeMinute.text.toString())
            // With about five seconds left, the minute field reads 00 and the second field lies
            // between 1 and 5, allowing for the time spent opening the desk.
            assertTrue(desk.binding.tvTimeSecond.text.toString().toInt() in 1..5)
            // Advancing the main looper six seconds passes orderEndTime, and the desk finishes
            // itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            assertTrue(desk.isFinishing)
        } finally {
            // Each field is restored from the copy if the seeded order had it, and removed
            // otherwise. Later tests therefore see the original order even when an assertion above
            // fails.
            for (key in listOf("payMinutes", "orderEndTime")) if (seeded.has(key)) order.add(key, seeded.get(key)) else order.remove(key)
        }

        // An order id the server lacks is refused with a toast.
        open("O9999", "2")
        TestHost.awaitToast("订单不存在")
    }
}
