package com.selsara.android.housemine

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.mine.ui.AddAddressUI
import com.selsara.android.mine.ui.AddressListUI
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** 地址管理 (job 15): the list, adding and editing (region picker), the default, deleting; the form's checks. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @After fun close() = TestHost.closeAll()

    /**
     * Sets an EditText's text directly, without typing.
     */
    private fun text(screen: AddAddressUI, id: Int, value: String) = screen.findViewById<EditText>(id).setText(value)

    /** The region picker opened from the form (its province, city and district wheels), confirmed on its first entries. */
    private fun pickRegion(form: AddAddressUI, wheels: (List<NumberPicker>) -> Unit = {}) {
        form.findViewById<View>(R.id.tvProvinceCity).performClick()
        TestHost.idle()
        // The picker is a plain Dialog, so it is read from the latest dialog shown rather than
        // from a fragment manager.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // The wheels are passed in the order found, which the checks below read as province, city
        // and district; the default callback leaves them untouched.
        wheels(TestHost.views(picker).filterIsInstance<NumberPicker>())
        TestHost.withText(picker, "确定")!!.performClick()
    }

    /** Saves the form, then comes back to the list, which reloads as it shows again. */
    private fun save(form: AddAddressUI, list: ActivityController<AddressListUI>) {
        form.findViewById<View>(R.id.tvCommit).performClick()
        // Waiting for finish keeps the list from resuming before the form is done.
        TestHost.idleUntil { form.isFinishing }
        // Pausing and then resuming the list's controller drives it through onPause and onResume.
        list.pause().resume()
    }

    /**
     * Finds the row showing name, then the given child view inside it.
     */
    private fun rowOf(list: RecyclerView, name: String, child: Int): View = TestHost.row(list, name).findViewById(child)

    @Test
    fun addEditMakeDefaultAndDelete() {
        TestHost.signedIn()
        val home = TestHost.home(R.id.llMine)
        TestHost.row(home.findViewById(R.id.recyclerViewFunction), "地址管理").performClick()
        val screen = TestHost.open(AddressListUI::class.java, TestHost.started(home, AddressListUI::class.java))
        val list = screen.get().findViewById<RecyclerView>(R.id.recyclerView)
        // The seeded account starts with one address, the default.
        TestHost.idleUntil { TestHost.rowWords(list).size == 1 }
        // A default row shows both 默认 and 已默认; other rows, as below, show 设为默认 instead.
        assertEquals(listOf("张示例", "默认", "湖北省武汉市洪山区示例路01号3栋502", "已默认", "编辑", "删除"), TestHost.rowWords(list)[0])

        screen.get().findViewById<View>(R.id.tvAdd).performClick()
        val add = TestHost.next(screen.get(), AddAddressUI::class.java)
        text(add, R.id.etName, "李四")
        text(add, R.id.etPhone, "13912345678")
        pickRegion(add)
        // Confirming without turning the wheels takes their first entries, shown here as
        // 湖北省武汉市江岸区.
        assertEquals("湖北省武汉市江岸区", add.findViewById<TextView>(R.id.tvProvinceCity).text.toString())
        text(add, R.id.etDetailAddress, "示例街8号")
        save(add, screen)
        TestHost.idleUntil { TestHost.rowWords(list).size == 2 }
        // The new address comes after the default as the second row, with province, city, district
        // and detail joined into one string.
        assertEquals(listOf("李四", "湖北省武汉市江岸区示例街8号", "设为默认", "编辑", "删除"), TestHost.rowWords(list)[1])

        rowOf(list, "李四", R.id.tvEdit).performClick()
        val edit = TestHost.next(screen.get(), AddAddressUI::class.java)
        // The edit form opens with the saved region filled in.
        assertEquals("湖北省武汉市江岸区", edit.findViewById<TextView>(R.id.tvProvinceCity).text.toString())
        text(edit, R.id.etName, "李四改")
        save(edit, screen)
        TestHost.idleUntil { TestHost.rowWords(list).any { "李四改" in it } }

        rowOf(list, "李四改", R.id.llSetDefault).performClick()
        // Making 李四改 the default moves it to the first row with the 默认 tag.
        TestHost.idleUntil { TestHost.rowWords(list).firstOrNull()?.take(2) == listOf("李四改", "默认") }
        // The former default moves to second place and loses both default tags.
        assertEquals(listOf("张示例", "湖北省武汉市洪山区示例路01号3栋502", "设为默认", "编辑", "删除"), TestHost.rowWords(list)[1])

        rowOf(list, "张示例", R.id.tvDelete).performClick()
        TestHost.idle()
        // The delete confirm is the last DialogFragment added to the list screen.
        val confirm = screen.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertEquals("确定删除该地址吗？", confirm.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        confirm.requireView().findViewById<View>(R.id.tvSure).performClick()
        // Only the new default is left.
        TestHost.idleUntil { TestHost.rowWords(list).size == 1 }
        assertEquals("李四改", TestHost.rowWords(list)[0][0])
    }

    @Test
    fun formNamesTheFirstMissingOrWrongField() {
        TestHost.signedIn()
        // Opened from a bare intent, so the form has no address to edit.
        val form = TestHost.open(AddAddressUI::class.java, Intent(RuntimeEnvironment.getApplication(), AddAddressUI::class.java)).get()
        val commit = form.findViewById<View>(R.id.tvCommit)
        // Each press shows one toast, naming the first field that fails; fixing that field lets
        // the next press reach the next check.
        fun expect(toast: String) {
            commit.performClick()
            TestHost.awaitToast(toast)
        }
        expect("请填写收货人姓名")
        text(form, R.id.etName, "李四")
        expect("请填写收货人手机号")
        // Eleven digits but starting with 2, so the first-digit check fails.
        text(form, R.id.etPhone, "23912345678")
        expect("请输入以1开头的人手机号")
        // Starts with 1 but has only 7 digits, so the length check fails.
        text(form, R.id.etPhone, "1391234")
        expect("请输入11位手机号")
        text(form, R.id.etPhone, "13912345678")
        expect("请选择所在地区")
        // The wheels are checked before confirming: the province wheel holds 湖北省, the city wheel
        // starts at 武汉市, and the district wheel includes the four listed.
        pickRegion(form) { wheels ->
            assertTrue(wheels[0].displayedValues.contains("湖北省"))
            assertEquals("武汉市", wheels[1].displayedValues[0])
            assertTrue(wheels[2].displayedValues.toList().containsAll(listOf("洪山区", "江夏区", "黄陂区", "硚口区")))
        }
        expect("请输入详细地址")
        // With the detail address missing, the save is refused and the form stays open.
        assertFalse(form.isFinishing)
    }
}
