/*
 * Walks the QR-login flow: the home screen's scan entry opens the scanner, the scanned text is
 * submitted, and the confirmation screen opens from the home activity. scan() wraps those steps so
 * that each test starts on the confirmation screen for a given code. One code is refused with a
 * toast and the screen stays until cancelled. The other code shows the agreement text with its
 * coloured link, and confirming it closes the screen.
 */
package com.selsara.android.housemine

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alipay.android.phone.scancode.export.adapter.ScanInputActivity
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.mine.ui.TalentsAnJuApplyforUI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Scan on the home screen → the QR-login confirmation → /auth/loginByQrCode (job 14). */
@RunWith(RobolectricTestRunner::class)
class QrLoginTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    /** The home screen's scan entry reads [code]; the confirmation screen it leads to. */
    private fun scan(home: HomeActivity, code: String): TalentsAnJuApplyforUI {
        home.findViewById<View>(R.id.llScan).performClick()
        // The scanner gets its text through setScannedText, and the first Button in its content
        // tree submits it.
        val scanner = TestHost.next(home, ScanInputActivity::class.java)
        scanner.setScannedText(code)
        TestHost.views(scanner.findViewById(android.R.id.content)).first { it is Button }.performClick()
        // The confirmation screen is looked for among the activities started by the home activity,
        // not by the scanner.
        return TestHost.next(home, TalentsAnJuApplyforUI::class.java)
    }

    @Test
    fun confirmLogsTheScannedCodeInAndAnUnknownCodeIsRefused() {
        TestHost.signedIn()
        val home = TestHost.home()
        // A code the server refuses leaves the screen open after the toast, and only 取消 finishes
        // it.
        val expired = scan(home, "https://m.app.example/qrlogin?code=EXPIRED")
        expired.findViewById<View>(R.id.tvCommit).performClick()
        TestHost.awaitToast("二维码已失效")
        assertFalse(expired.isFinishing)
        expired.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(expired.isFinishing)

        val confirm = scan(home, "https://m.app.example/qrlogin?code=Q1001")
        val agreement = confirm.findViewById<TextView>(R.id.tvContent)
        // single() requires exactly one coloured span. The text from the span's start to the end
        // must be the agreement title, so the span runs to the end of the text.
        val span = (agreement.text as Spanned).getSpans(0, agreement.length(), ForegroundColorSpan::class.java).single()
        assertEquals("《用户授权协议》", agreement.text.subSequence((agreement.text as Spanned).getSpanStart(span), agreement.length()).toString())
        assertEquals("取消", confirm.findViewById<TextView>(R.id.tvCancel).text.toString())

        // Confirming a code the server accepts shows a toast and then closes the screen.
        confirm.findViewById<View>(R.id.tvCommit).performClick()
        TestHost.awaitToast("已提交申请")
        TestHost.idleUntil { confirm.isFinishing }
    }
}
