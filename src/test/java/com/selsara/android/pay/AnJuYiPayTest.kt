package com.selsara.android.pay

import android.content.Intent
import android.webkit.WebView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.order_pay.ui.AnJuYiPayOrderUI
import com.selsara.android.order_pay.ui.AnJuYiPaySuccessUI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Job 26: a home-service order that the web page's commitOrder hands to AnJuYiPayOrderUI, paid → AnJuYiPaySuccessUI. */
@RunWith(RobolectricTestRunner::class)
class AnJuYiPayTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun signIn() { TestHost.signedIn() }
    @After fun close() = TestHost.closeAll()

    private fun web(): MapWebViewUI = TestHost.open(MapWebViewUI::class.java,
        Intent(RuntimeEnvironment.getApplication(), MapWebViewUI::class.java).putExtra("url", "https://m.app.example/anjuyi/order")).get()

    private fun commitOrder(page: MapWebViewUI, orderId: String): Intent {
        val js = shadowOf(page.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android") as MapWebViewUI.DemoJavascriptInterface
        js.commitOrder(orderId)
        return TestHost.started(page, AnJuYiPayOrderUI::class.java)
    }

    @Test
    fun orderPaidOnReturnShowsSuccessAndTellsThePage() {
        val page = web()
        TestHost.open(AnJuYiPayOrderUI::class.java, commitOrder(page, "A9999"))
        TestHost.awaitToast("订单不存在")                  // an order the server does not know is refused

        val controller = TestHost.open(AnJuYiPayOrderUI::class.java, commitOrder(page, "A1001"))
        val ui = controller.get()
        TestHost.idleUntil { ui.binding.tvOrderNo.text.isNotEmpty() }
        assertEquals("家政保洁 3小时", ui.binding.tvName.text.toString())
        assertEquals("199.00", ui.binding.tvPriceTwo.text.toString())

        PayFlow.pickChannel(ui.binding.recyclerView, "Alipay 2.0")
        ui.binding.tvCommitPay.performClick()
        TestHost.idleUntil { ui.commitStatus }
        controller.pause().resume()                      // back from the pay app, nothing paid
        TestHost.awaitToast("支付取消")

        ui.binding.tvCommitPay.performClick()
        TestHost.idleUntil { ui.commitStatus }
        PayFlow.item("homeServiceOrders", "orderId", "A1001").addProperty("orderStatus", "4")
        controller.pause().resume()
        val success = TestHost.next(ui, AnJuYiPaySuccessUI::class.java)
        assertEquals("订单编号：A1001", success.binding.tvOrderNo.text.toString())
        success.binding.tvBack.performClick()
        assertTrue(success.isFinishing)
        assertEquals("anjuyiPaySuccess('')", shadowOf(page.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascript)
    }
}
