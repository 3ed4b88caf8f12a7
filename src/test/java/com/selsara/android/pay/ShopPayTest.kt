package com.selsara.android.pay

import android.content.Intent
import android.webkit.WebView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.MyWebViewUI
import com.selsara.android.home.ui.ShopPayOrderUI
import com.selsara.android.mine.NewMineFragment
import com.selsara.android.order_pay.ShopOrderPayResultUI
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

/** Job 27: a shop order that the web page's goPay hands to ShopPayOrderUI, paid → ShopOrderPayResultUI → mine tab. */
@RunWith(RobolectricTestRunner::class)
class ShopPayTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun signIn() { TestHost.signedIn() }
    @After fun close() = TestHost.closeAll()

    private fun goPay(orderId: String): Intent {
        val page = TestHost.open(MyWebViewUI::class.java, Intent(RuntimeEnvironment.getApplication(), MyWebViewUI::class.java)
            .putExtra("url", "https://m.app.example/shop/order").putExtra("title", "商城")).get()
        (shadowOf(page.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android") as MyWebViewUI.DemoJavascriptInterface).goPay(orderId)
        return TestHost.started(page, ShopPayOrderUI::class.java)
    }

    @Test
    fun shopOrderPaidOnReturnLeadsToTheMineTab() {
        TestHost.open(ShopPayOrderUI::class.java, goPay("SH9999"))
        TestHost.awaitToast("订单不存在")                  // an order the server does not know is refused

        val controller = TestHost.open(ShopPayOrderUI::class.java, goPay("SH1001"))
        val ui = controller.get()
        TestHost.idleUntil { ui.binding.tvPriceOne.text.isNotEmpty() }
        assertEquals("128", ui.binding.tvPriceOne.text.toString())
        TestHost.idleUntil { ui.binding.recyclerViewGood.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, ui.binding.recyclerViewGood.adapter!!.itemCount)

        PayFlow.pickChannel(ui.binding.recyclerView, "Alipay 2.0")
        ui.binding.tvCommitPay.performClick()
        TestHost.idleUntil { ui.commitStatus }
        controller.pause().resume()                      // back from the pay app, nothing paid
        TestHost.awaitToast("支付取消")

        ui.binding.tvCommitPay.performClick()
        TestHost.idleUntil { ui.commitStatus }
        PayFlow.item("shopOrders", "orderId", "SH1001").addProperty("orderStatus", "1")
        controller.pause().resume()
        val result = TestHost.next(ui, ShopOrderPayResultUI::class.java)
        assertEquals("订单编号：SC202501010001", result.binding.tvOrderNo.text.toString())
        result.binding.tvBack.performClick()
        val mine = TestHost.home(intent = TestHost.started(result, HomeActivity::class.java))
        assertTrue(mine.supportFragmentManager.findFragmentById(R.id.frameLayout) is NewMineFragment)
    }
}
