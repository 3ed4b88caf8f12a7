/*
 * Drives the mine tab and the my-QR-code screen with an owner account signed in. The tests check
 * the member card's masked phone, growth and points, the privilege rows and the web page they
 * open, and that sign-out clears the privileges. They also check the grid cells chosen for a
 * personal customer with the target each cell starts, and that the QR bitmap decodes back to the
 * user id. mineTab opens the home activity on the mine tab and stores it in home, which tap and
 * the QR test read, so mineTab must run before them in each test.
 */
package com.selsara.android.jobs

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.TestHost.text
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui.MapWebViewUI
import com.selsara.android.mine.NewMineFragment
import com.selsara.android.mine.ui.MyQrcodeUI
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The mine tab (job 12) and my QR code (job 13). */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Before fun host() = TestHost.consent()
    @After fun close() = TestHost.closeAll()

    /**
     * Set only by mineTab. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var home: HomeActivity

    /**
     * Opens HomeActivity on the tab given by R.id.llMine and returns the root view of its single
     * NewMineFragment.
     */
    private fun mineTab(): View {
        home = TestHost.home(R.id.llMine)
        return home.supportFragmentManager.fragments.filterIsInstance<NewMineFragment>().single().requireView()
    }

    /** Taps the grid cell titled [title] and gives what it started. */
    private fun tap(mine: View, grid: Int, title: String): Intent {
        // The grid is found on the mine view by [grid] id, and the cell is found by its title
        // text.
        TestHost.row(mine.findViewById(grid), title).performClick()
        return TestHost.started(home)
    }

    @Test
    fun mineTabShowsTheMembersCardAndPrivileges() {
        TestHost.signIn(TestHost.OWNER)
        val mine = mineTab()
        // The card fills in after the server answers, so the wait is on the masked phone, and the
        // other fields are read once it shows.
        TestHost.idleUntil { mine.text(R.id.tvPhone) == "138****0000" }
        assertEquals("成长值120/500", mine.text(R.id.tvGrowth))
        assertEquals("360", mine.text(R.id.tvAnjuPoint))
        val privileges = mine.findViewById<RecyclerView>(R.id.recyclerViewTeQuan)
        assertEquals(listOf("签到有礼", "租房优惠券"), TestHost.rows(privileges).map { it.text(R.id.tvTitle) })
        mine.findViewById<View>(R.id.reTequan).performClick()
        val toPrivileges = TestHost.started(home, MapWebViewUI::class.java)
        // The expected URL uses the token read from MMKV's default store at assertion time, so it
        // matches whatever sign-in saved.
        assertEquals("https://m.homeservice.example/base/#/member/center?token=" + MMKV.defaultMMKV().decodeString("token"),
            toPrivileges.getStringExtra("url"))
    }

    @Test
    fun signingOutTakesThePrivilegesOffTheCard() {
        TestHost.signIn(TestHost.OWNER)
        val mine = mineTab()
        val privileges = mine.findViewById<RecyclerView>(R.id.recyclerViewTeQuan)
        // Waits for both privilege rows first, so the sign-out below must clear a filled card and
        // not one that has not loaded yet.
        TestHost.idleUntil { TestHost.rows(privileges).size == 2 }
        // Sign-out runs through the settings page's tinyToLoginOut JSAPI, and the card is checked
        // with no further idling.
        TestHost.jsapi(TestHost.miniProgram("pagesMy/pages/setting/index"), "tinyToLoginOut")
        assertEquals("登录/注册", mine.text(R.id.tvPhone))
        assertEquals(0, TestHost.rows(privileges).size)
    }

    @Test
    fun gridCellsFollowTheCustomerTypeAndOpenTheirTargets() {
        TestHost.signIn(TestHost.OWNER)               // a personal customer (custType 1)
        val mine = mineTab()
        val services = mine.findViewById<RecyclerView>(R.id.recyclerViewService)
        // These are the eight service cells, in this order, for custType 1.
        assertEquals(listOf("我的关注", "浏览记录", "预约看房", "卡券", "我的合同", "我的住房", "身份认证", "城建文旅"),
            TestHost.rows(services).map { it.text(R.id.tvTitle) })
        val token = MMKV.defaultMMKV().decodeString("token")
        // Three cells open mini-program paths and 意见反馈 opens a web URL, and each carries the same
        // token.
        assertEquals("/pagesMy/pages/houseNewBill/index?token=$token", TestHost.miniProgramUrl(tap(mine, R.id.recyclerViewOrder, "新房")))
        assertEquals("/pagesMy/pages/contract/index?token=$token", TestHost.miniProgramUrl(tap(mine, R.id.recyclerViewService, "我的合同")))
        assertEquals("https://m.homeservice.example/base/#/feedback/home?token=$token",
            tap(mine, R.id.recyclerViewFunction, "意见反馈").getStringExtra("url"))
        assertEquals("/pagesMy/pages/systemSetting/index?version=2.1.8.2?token=$token",
            TestHost.miniProgramUrl(tap(mine, R.id.recyclerViewFunction, "系统设置")))
    }

    @Test
    fun myQrCodeCarriesTheUserIdLevelAndPoints() {
        // The signed-in user is kept so the decoded QR text can be compared with its id.
        val user = TestHost.signIn(TestHost.OWNER).userInfo
        val mine = mineTab()
        mine.findViewById<View>(R.id.ivQrcode).performClick()
        val qr = TestHost.next(home, MyQrcodeUI::class.java)
        TestHost.idleUntil { qr.findViewById<TextView>(R.id.tvNum).text.isNotEmpty() }
        assertEquals("138****0000", qr.findViewById<TextView>(R.id.tvNickName).text.toString())
        assertEquals("我的积分 360", qr.findViewById<TextView>(R.id.tvNum).text.toString())
        assertEquals(View.VISIBLE, qr.findViewById<View>(R.id.ivLevel).visibility)
        val bitmap = (qr.findViewById<ImageView>(R.id.ivQrcode).drawable as BitmapDrawable).bitmap
        // Copies the bitmap into an int array row by row, with a stride equal to its width, as
        // RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // HybridBinarizer reduces the image to black and white for QRCodeReader. decode throws
        // when no code is found, which fails the test.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(user.id.toString(), read.text)
    }
}
