/*
 * Tests MultiGoodPayOrderUI, opened by tinyToOrderPay with orderType "10", for a plain app-channel
 * payment and for the fund direct-pay path. O1001 shows no fund section and is paid by changing
 * orderPayStatus on the server before a resume. O1002 shows the fund section and must pass through
 * the marital dialog and a mini-program page before a commit is accepted. Order and fund records
 * are edited on the server that StandInServer starts, through PayFlow.item.
 */
package com.selsara.android.pay

import android.view.View
import com.selsara.android.TestHost
import com.selsara.android.mine.ui.MultiGoodPayOrderUI
import com.selsara.android.order_pay.dialog.MaritalRelationsDialog
import com.selsara.android.order_pay.ui.GjjPaySuccessUI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Job 24: the rental orders' cashier (tinyToOrderPay orderType "10"), with the 公积金直付 path. */
@RunWith(RobolectricTestRunner::class)
class MultiGoodPayOrderTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun signIn() { TestHost.signedIn() }
    @After fun close() = TestHost.closeAll()

    private fun open(orderId: String) = PayFlow.tinyToOrderPay(MultiGoodPayOrderUI::class.java, orderId, "10")

    @Test
    fun paidOrderLeadsToTheRatingPageOnReturn() {
        val controller = open("O1001")
        val ui = controller.get()
        TestHost.idleUntil { ui.binding.tvOrderNo.text.isNotEmpty() }
        assertEquals(View.GONE, ui.binding.llGongjijin.visibility)
        assertEquals(View.VISIBLE, ui.binding.llTime.visibility)
        assertEquals("2100.00", ui.binding.tvPriceOne.text.toString())

        PayFlow.pickChannel(ui.binding.recyclerView, "Alipay 2.0")
        ui.binding.tvCommitPay.performClick()
        TestHost.idleUntil { ui.commitStatus }
        controller.pause().resume()                      // back from the pay app, nothing paid
        TestHost.awaitToast("支付取消")

        ui.binding.tvCommitPay.performClick()
        TestHost.idleUntil { ui.commitStatus }
        // Setting orderPayStatus to 1 before resuming turns this return into a paid order. That
        // opens the evaluate mini-program page for the order.
        PayFlow.item("rentOrders", "orderId", "O1001").addProperty("orderPayStatus", 1)
        controller.pause().resume()
        assertEquals("/pagesMy/pages/evaluate/index?id=1&processType=1&isBack=0", TestHost.miniProgramPage(TestHost.started(ui)))
    }

    @Test
    fun fundDirectPayNeedsTheDeductionThenShowsSuccess() {
        val ui = open("O1002").get()
        TestHost.idleUntil { ui.binding.llGongjijin.visibility == View.VISIBLE }
        assertEquals("授权并支付", ui.binding.tvGoGjj.text.toString())
        assertEquals("授权后公积金直接抵扣月租金，月租金：1500元", ui.binding.tvGongjijinAmount.text.toString())

        // Tapping the fund section opens MaritalRelationsDialog in the activity's fragment
        // manager. single() fails if the dialog is missing or appears twice.
        ui.binding.llGongjijin.performClick()
        TestHost.idle()
        val dialog = ui.supportFragmentManager.fragments.filterIsInstance<MaritalRelationsDialog>().single().requireView()
        dialog.findViewById<View>(com.selsara.android.R.id.tvCommit).performClick()     // married by default: names needed
        TestHost.awaitToast("请输入姓名")
        // Choosing single before committing gets past the name check and opens the fund affirm
        // mini-program page.
        dialog.findViewById<View>(com.selsara.android.R.id.tvSingle).performClick()
        dialog.findViewById<View>(com.selsara.android.R.id.tvCommit).performClick()
        assertEquals("/pagesMy/pages/housingProvident/affirm/index", TestHost.miniProgramPage(TestHost.started(ui)))
        // Once the page is back, the fund button shows the 1500 rent as a deduction next to the
        // pay action.
        TestHost.idleUntil { ui.binding.tvGoGjj.text.toString() == "-¥1500　去支付" }

        PayFlow.pickChannel(ui.binding.recyclerView, "WXPay")
        ui.binding.tvCommitPay.performClick()
        // While the fund has not been deducted, committing with any picked channel only toasts
        // that payment cannot finish yet.
        TestHost.awaitToast("公积金尚未扣款，暂不能完成支付")

        // The order's fundApplyNo links it to its record in fundApplications. Setting that
        // record's fundStatus to 9 lets the next commit open GjjPaySuccessUI.
        val apply = PayFlow.item("rentOrders", "orderId", "O1002").get("fundApplyNo").asString
        PayFlow.item("fundApplications", "id", apply).addProperty("fundStatus", 9)   // the fund centre deducted it
        ui.binding.tvCommitPay.performClick()
        val page = TestHost.next(ui, GjjPaySuccessUI::class.java)
        assertEquals("支付成功", page.binding.tvStatus.text.toString())
    }
}
