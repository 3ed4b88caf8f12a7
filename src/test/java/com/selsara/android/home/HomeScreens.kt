package com.selsara.android.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui_august_version.HomeEntryFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the home tests share: the screens they open (closed after each test), the home tab's city, rows as the list shows them. */
object HomeScreens {
    private val opened = mutableListOf<ActivityController<*>>()

    /** Starts [cls] with [intent] and keeps it until [closeAll]. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()

    /** Destroys the screens a test opened, so they hear no later test's events. */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** HomeActivity as started, once its home tab shows a city. */
    fun home(intent: Intent? = null): HomeActivity {
        val home = open(HomeActivity::class.java, intent)
        TestHost.idleUntil { homeEntry(home)?.view?.findViewById<TextView>(R.id.tvCity)?.text?.isNotEmpty() == true }
        return home
    }

    fun homeEntry(home: HomeActivity): HomeEntryFragment? =
        home.supportFragmentManager.fragments.filterIsInstance<HomeEntryFragment>().firstOrNull()

    /** The city the home tab's label shows. */
    fun city(home: HomeActivity): String = homeEntry(home)!!.requireView().findViewById<TextView>(R.id.tvCity).text.toString()

    /** The next screen [from] starts. */
    fun next(from: Activity): Intent {
        TestHost.idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** The row of [list] that shows [text] where the list now stands (not scrolled to it). */
    fun row(list: RecyclerView, text: String): View {
        TestHost.idleUntil { shown(list).any { text in TestHost.words(it) } }
        return shown(list).first { text in TestHost.words(it) }
    }

    private fun shown(list: RecyclerView): List<View> =
        (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}
