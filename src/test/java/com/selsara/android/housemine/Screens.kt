package com.selsara.android.housemine

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mpaas.mriver.host.MriverPageActivity
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** What the 我家 / 我的 tests share: the home screen's tabs, the next screen, list rows and their words, toasts. */
object Screens {
    /** The user who owns the seeded community, addresses, favourites and browse history. */
    const val OWNER = "13800000000"

    /** Consent, then [phone] signed in. */
    fun signIn(phone: String = OWNER) {
        TestHost.consent()
        TestHost.signIn(phone)
    }

    /** HomeActivity with the tab behind [tabId] (R.id.llHouse, R.id.llMine) tapped. */
    fun home(tabId: Int? = null): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tabId?.let { home.findViewById<View>(it).performClick() }
        TestHost.idle()
        return home
    }

    /** The screen [from] starts next, created and shown. */
    fun <T : Activity> next(from: Activity, screen: Class<T>): T = nextController(from, screen).get()

    fun <T : Activity> nextController(from: Activity, screen: Class<T>): ActivityController<T> {
        TestHost.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup()
    }

    /** The page (of type [type], among [fragments]) that tapping tab [tab] of [tabs] shows. */
    fun <T : Fragment> tabPage(fragments: () -> List<Fragment>, tabs: TabLayout, tab: Int, type: Class<T>): T {
        tabs.getTabAt(tab)!!.select()
        TestHost.idleUntil { fragments().any { type.isInstance(it) && it.isResumed } }
        return fragments().filterIsInstance(type).single()
    }

    /** The mini-program page [from] opens next. */
    fun miniPage(from: Activity): String {
        TestHost.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(MriverPageActivity::class.java.name, intent.component!!.className)
        return intent.getBundleExtra(MriverPageActivity.EXTRA_START_PARAMS)!!.getString("page")!!
    }

    /** The view under [root] that shows exactly [text]. */
    fun withText(root: View, text: String): View = all(root).first { it is TextView && it.text.toString() == text }

    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    /** The rows the list shows, each as the words on it, scrolling to each in turn. */
    fun rows(list: RecyclerView): List<List<String>> = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { rowAt(list, it)?.let(::words) }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View {
        TestHost.idleUntil { rows(list).any { text in it } }
        return (0 until list.adapter!!.itemCount).mapNotNull { rowAt(list, it) }.first { text in words(it) }
    }

    private fun rowAt(list: RecyclerView, position: Int): View? {
        list.scrollToPosition(position)
        TestHost.idle()
        return list.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The grid cell of the mine tab's function / service list titled [title]. */
    fun mineEntry(home: HomeActivity, listId: Int, title: String): View = row(home.findViewById(listId), title)

    /** The visible words under [v]. */
    fun words(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() }
        v is ViewGroup -> (0 until v.childCount).flatMap { words(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The words of the latest toast, once one with [text] shows. */
    fun awaitToast(text: String) = TestHost.idleUntil { toast() == text }

    fun toast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.let { words(it).firstOrNull() } ?: ShadowToast.getTextOfLatestToast()
    }
}
