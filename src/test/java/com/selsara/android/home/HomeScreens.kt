package com.selsara.android.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.home.ui.HomeActivity
import com.selsara.android.home.ui_august_version.HomeEntryFragment

/** What the home tests alone share: the home tab once it shows a city, its city label, rows where the list now stands. */
object HomeScreens {
    /** HomeActivity as started, once its home tab shows a city. */
    fun home(intent: Intent? = null): HomeActivity {
        // Waits on the city label having text, not only on the fragment existing, so callers can
        // read city() as soon as this returns.
        val home = TestHost.open(HomeActivity::class.java, intent).get()
        TestHost.idleUntil { homeEntry(home)?.view?.findViewById<TextView>(R.id.tvCity)?.text?.isNotEmpty() == true }
        return home
    }

    /**
     * Null until a HomeEntryFragment is attached; only the first one found is used.
     */
    fun homeEntry(home: HomeActivity): HomeEntryFragment? =
        home.supportFragmentManager.fragments.filterIsInstance<HomeEntryFragment>().firstOrNull()

    /** The city the home tab's label shows. */
    fun city(home: HomeActivity): String = homeEntry(home)!!.requireView().findViewById<TextView>(R.id.tvCity).text.toString()

    /** The row of [list] that shows [text] where the list now stands (not scrolled to it). */
    fun row(list: RecyclerView, text: String): View {
        // Waits until a bound row holds the text; a row that would need a scroll to appear keeps
        // this waiting.
        TestHost.idleUntil { shown(list).any { text in TestHost.words(it) } }
        return shown(list).first { text in TestHost.words(it) }
    }

    /**
     * Only positions with a bound view holder count; the rest are dropped, and a missing adapter
     * gives an empty list.
     */
    private fun shown(list: RecyclerView): List<View> =
        (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}
