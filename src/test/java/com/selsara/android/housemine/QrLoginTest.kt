package com.selsara.android.housemine

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alipay.android.phone.scancode.export.adapter.ScanInputActivity
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.login_register.ui.MobilePhoneCodeLoginUI
import com.selsara.android.mine.ui.TalentsAnJuApplyforUI
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Scan on the home screen → the QR-login confirmation → /auth/loginByQrCode. */
@RunWith(RobolectricTestRunner::class)
class QrLoginTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    /** Signed in, the scan entry reads [code]; the confirmation screen it leads to. */
    private fun scan(code: String): TalentsAnJuApplyforUI {
        Screens.signIn()
        val home = Screens.home()
        home.findViewById<View>(R.id.llScan).performClick()
        val scanner = Screens.next(home, ScanInputActivity::class.java)
        scanner.setScannedText(code)
        allViews(scanner.findViewById(android.R.id.content)).first { it is Button }.performClick()
        return Screens.next(home, TalentsAnJuApplyforUI::class.java)
    }

    private fun allViews(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    @Test
    fun confirmLogsTheScannedCodeIn() {
        val confirm = scan("https://m.app.example/qrlogin?code=Q1001")
        val agreement = confirm.findViewById<TextView>(R.id.tvContent)
        val span = (agreement.text as Spanned).getSpans(0, agreement.length(), ForegroundColorSpan::class.java).single()
        assertEquals("《用户授权协议》", agreement.text.subSequence((agreement.text as Spanned).getSpanStart(span), agreement.length()).toString())
        assertEquals("取消", confirm.findViewById<TextView>(R.id.tvCancel).text.toString())

        confirm.findViewById<View>(R.id.tvCommit).performClick()
        Screens.awaitToast("已提交申请")
        TestHost.idleUntil { confirm.isFinishing }
    }

    @Test
    fun unknownOrUsedCodeIsRefusedAndTheScreenStays() {
        val confirm = scan("https://m.app.example/qrlogin?code=EXPIRED")
        confirm.findViewById<View>(R.id.tvCommit).performClick()
        Screens.awaitToast("二维码已失效")
        assertFalse(confirm.isFinishing)
        confirm.findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(true, confirm.isFinishing)
    }

    @Test
    fun scanNeedsSignIn() {
        TestHost.consent()
        val home = Screens.home()
        home.findViewById<View>(R.id.llScan).performClick()
        assertEquals(MobilePhoneCodeLoginUI::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
