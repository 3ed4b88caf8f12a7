/*
 * Tests RechargePayUI as tinyToOrderPay opens it for a charging bill (orderType "5") and a
 * property bill (orderType "4"). The charging bill is paid through an app channel, and its return
 * is checked on resume after the bill's status is changed on the server. The property bill goes
 * through UnionPay with a "fail" result. The @After methods reset the UnionPay result to "cancel"
 * and close all screens.
 */
package com.selsara.android.pay

import com.selsara.android.TestHost
import com.selsara.android.order_pay.PayResultUI
import com.selsara.android.order_pay.RechargePayUI
import com.unionpay.UPPayAssistEx
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Job 25: paying a charging bill (orderType "5") or a property bill (orderType "4") from tinyToOrderPay. */
@RunWith(RobolectricTestRunner::class)
class RechargePayTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun signIn() { TestHost.signedIn() }
    @After fun unpaid() = UPPayAssistEx.setStandInResult("cancel")
    @After fun close() = TestHost.closeAll()

    private fun open(billNo: String, orderType: String) = PayFlow.tinyToOrderPay(RechargePayUI::class.java, billNo, orderType)

    @Test
    fun chargingBillPaidAfterReturnShowsSuccess() {
        val controller = open("B1001", "5")
        val ui = controller.get()
        // Waiting for tvOrderNo to fill means the bill query has returned before the name and
        // price are read.
        TestHost.idleUntil { ui.binding.tvOrderNo.text.isNotEmpty() }
        assertEquals("示例花园充电站", ui.binding.tvName.text.toString())
        assertEquals("50.00", ui.binding.tvPriceOne.text.toString())

        PayFlow.pickChannel(ui.binding.recyclerView, "Alipay 2.0")
        ui.binding.tvCommitPay.performClick()
        // Once commitStatus is set, the pause and resume play the return from the pay app. With
        // the bill unchanged, the screen toasts a cancellation.
        TestHost.idleUntil { ui.commitStatus }
        controller.pause().resume()                      // back from the pay app, nothing paid
        TestHost.awaitToast("支付取消")

        ui.binding.tvCommitPay.performClick()
        TestHost.idleUntil { ui.commitStatus }
        // Setting the bill's status to 1 before the second resume is what makes the query open
        // PayResultUI with the bill number.
        PayFlow.item("bills", "orderId", "B1001").addProperty("status", 1)
        controller.pause().resume()
        val result = TestHost.next(ui, PayResultUI::class.java)
        assertEquals("支付成功", result.binding.tvStatus.text.toString())
        assertEquals("订单编号：B1001", result.binding.tvOrderNo.text.toString())
    }

    @Test
    fun propertyBillInCentsAndAFailedUnionPay() {
        val ui = open("B2001", "4").get()
        TestHost.idleUntil { ui.binding.tvPriceOne.text.isNotEmpty() }
        // B2001's amount reads 360 with no decimals, unlike the 50.00 shown for the charging bill.
        assertEquals("360", ui.binding.tvPriceOne.text.toString())
        PayFlow.pickChannel(ui.binding.recyclerView, "UnionPay")
        // The "fail" result is set after the channel is picked but before the commit. The UnionPay
        // screen then answers with it, and PayResultUI shows a failure.
        UPPayAssistEx.setStandInResult("fail")
        ui.binding.tvCommitPay.performClick()
        PayFlow.answerUnionPay(ui)
        val result = TestHost.next(ui, PayResultUI::class.java)
        assertEquals("支付失败", result.binding.tvStatus.text.toString())
    }
}
