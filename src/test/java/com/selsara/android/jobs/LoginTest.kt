/*
 * Covers sign-in by SMS code and the ways a session ends. Helpers chain the screens: the mine
 * tab's head opens the login screen, a phone number plus the agreement dialog opens the code
 * screen, and type() fills the code box. Other tests check the phone rules that stop the code
 * request, the entries that send a signed-out user to login, a stored token the server rejects,
 * and a mini-program logging the user out. LoginManage.loginStatus and the mine tab's phone label
 * are the two signs of the session that the tests read.
 */
package com.selsara.android.jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.custom_view.VerifyCodeView
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.house.LoveHouseFragment
import com.selsara.android.login_register.LoginManage
import com.selsara.android.login_register.ui.MobilePhoneCodeLoginUI
import com.selsara.android.login_register.ui.SmsCodeInputUI
import com.selsara.android.mine.NewMineFragment
import com.tencent.mmkv.MMKV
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** SMS login, the ways out of a session (job 10), and the login gate of the entries that need a user. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    /**
     * Unlike the other test classes here, each test first runs TestHost.consent; no test signs in
     * beforehand, so each starts signed out.
     */
    @Before fun host() = TestHost.consent()
    @After fun close() = TestHost.closeAll()

    /**
     * Returns the view of the single NewMineFragment; single() fails if there is none or more than
     * one.
     */
    private fun mineTab(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<NewMineFragment>().single().requireView()

    /** The login screen as the mine tab's head opens it for a signed-out user. */
    private fun loginScreen(home: HomeActivity = TestHost.home(R.id.llMine)): MobilePhoneCodeLoginUI {
        // For a signed-out user the head of the mine tab leads to the login screen.
        mineTab(home).findViewById<View>(R.id.reHead).performClick()
        return TestHost.next(home, MobilePhoneCodeLoginUI::class.java)
    }

    /** Asks for a code for [phone], agreeing in the dialog, and opens the code screen the login screen starts. */
    private fun codeScreen(login: MobilePhoneCodeLoginUI, phone: String): SmsCodeInputUI {
        login.findViewById<EditText>(R.id.etPhone).setText(phone)
        login.findViewById<View>(R.id.tvGetCode).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()   // the agreement dialog
        return TestHost.next(login, SmsCodeInputUI::class.java)
    }

    /**
     * The VerifyCodeView must hold exactly one EditText child. All digits are set into it in one
     * step.
     */
    private fun type(code: SmsCodeInputUI, digits: String) {
        val box = code.findViewById<VerifyCodeView>(R.id.verifyCode)
        (0 until box.childCount).map { box.getChildAt(it) }.filterIsInstance<EditText>().single().setText(digits)
    }

    @Test
    fun smsLoginFromTheMineTabSignsTheUserInAfterAWrongCode() {
        val home = TestHost.home(R.id.llMine)
        val mine = mineTab(home)
        assertEquals("登录/注册", mine.findViewById<TextView>(R.id.tvPhone).text.toString())
        val login = loginScreen(home)
        val code = codeScreen(login, "13800000002")
        assertEquals("接收验证码手机号：13800000002", code.findViewById<TextView>(R.id.tvPhone).text.toString())
        // The code the server sent is read back from its store. The wrong code is picked to surely
        // differ: 111111 if the sent code is 000000, else 000000.
        val sent = TestHost.store().smsCode("13800000002")
        type(code, if (sent == "000000") "111111" else "000000")
        // A wrong code keeps the code screen open and the user signed out.
        TestHost.awaitToast("验证码错误或已失效")
        assertFalse(code.isFinishing)
        assertFalse(LoginManage.loginStatus())

        type(code, sent)
        // The right code closes both the code screen and the login screen. The tab then shows the
        // phone masked to its first three and last four digits.
        TestHost.idleUntil { code.isFinishing }
        assertTrue(LoginManage.loginStatus())
        assertTrue(login.isFinishing)
        TestHost.idleUntil { mine.findViewById<TextView>(R.id.tvPhone).text.toString() == "138****0002" }
    }

    @Test
    fun phoneChecksStopTheRequestWithTheirReason() {
        val login = loginScreen()
        val phone = login.findViewById<EditText>(R.id.etPhone)
        // Each case breaks one rule, checked in this order: empty; 11 digits but not starting with
        // 1; starting with 1 but only 7 digits. Each must show its own toast.
        for ((typed, reason) in listOf("" to "请输入手机号", "23800000002" to "请输入以1开头的手机号", "1380000" to "请输入11位手机号")) {
            phone.setText(typed)
            login.findViewById<View>(R.id.tvGetCode).performClick()
            assertEquals(reason, TestHost.lastToast())
        }
        // None of the three requests may open the code screen.
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    @Test
    fun signedOutEntriesOpenTheLoginScreen() {
        val home = TestHost.home(R.id.llHouse)
        val house = home.supportFragmentManager.fragments.filterIsInstance<LoveHouseFragment>().single().requireView()
        val header = house.findViewById<TextView>(R.id.tvProjectName)
        // Signed out, the house tab's header reads 点击登录, and tapping it starts the login screen.
        assertEquals("点击登录", header.text.toString())
        header.performClick()
        TestHost.started(home, MobilePhoneCodeLoginUI::class.java)
        // The scan entry is also guarded and starts login instead of the scanner.
        home.findViewById<View>(R.id.llScan).performClick()
        TestHost.started(home, MobilePhoneCodeLoginUI::class.java)

        // The mine tab is selected and the looper idled before its views are looked up.
        home.findViewById<View>(R.id.llMine).performClick()
        TestHost.idle()
        val mine = mineTab(home)
        // The 新房 order row and the QR-code icon of the mine tab both lead to login as well.
        TestHost.row(mine.findViewById(R.id.recyclerViewOrder), "新房").performClick()
        TestHost.started(home, MobilePhoneCodeLoginUI::class.java)
        mine.findViewById<View>(R.id.ivQrcode).performClick()
        TestHost.started(home, MobilePhoneCodeLoginUI::class.java)
    }

    @Test
    fun aSessionTheServerNoLongerKnowsLogsOutToTheLoginScreen() {
        // The saved token is unknown to the server, so the member info request that the mine tab
        // sends fails as an expired session.
        MMKV.defaultMMKV().encode("token", "a0expired0token")       // a session from before
        val mine = mineTab(TestHost.home(R.id.llMine))              // the mine tab asks for the member info
        // The login screen is looked for among the application's started activities, not the home
        // activity's.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        TestHost.idleUntil { app.peekNextStartedActivity() != null }
        assertEquals(MobilePhoneCodeLoginUI::class.java.name, app.nextStartedActivity.component!!.className)
        assertFalse(LoginManage.loginStatus())
        // The user is signed out, told why in a toast, and the tab returns to 登录/注册.
        assertEquals("登录已失效，请重新登录", TestHost.lastToast())
        assertEquals("登录/注册", mine.findViewById<TextView>(R.id.tvPhone).text.toString())
    }

    @Test
    fun aMiniProgramLogsTheUserOut() {
        val mine = mineTab(TestHost.home(R.id.llMine))
        // Signing in after the tab is shown must update its label without reopening it.
        TestHost.signIn()
        TestHost.idleUntil { mine.findViewById<TextView>(R.id.tvPhone).text.toString() == "138****0001" }
        val page = TestHost.miniProgram("pagesMy/pages/setting/index")
        // The tinyToLoginOut JSAPI closes the mini-program page, ends the session and resets the
        // mine tab.
        TestHost.jsapi(page, "tinyToLoginOut")
        assertTrue(page.isFinishing)
        assertFalse(LoginManage.loginStatus())
        assertEquals("登录/注册", mine.findViewById<TextView>(R.id.tvPhone).text.toString())
    }
}
