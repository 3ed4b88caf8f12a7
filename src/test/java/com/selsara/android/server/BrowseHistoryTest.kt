package com.selsara.android.server

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsara.android.R
import com.selsara.android.TestHost
import com.selsara.android.mine.fragment.BrowseRentingFragment
import com.selsara.android.mine.fragment.BrowseRentingHouseTypeFragment
import com.selsara.android.mine.ui.BrowseRecordUI
import com.google.android.material.tabs.TabLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Browse history, 租房 → 户型: the house types the user viewed, as rows. */
@RunWith(RobolectricTestRunner::class)
class BrowseHistoryTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { StandInServer.start() }
        @AfterClass @JvmStatic fun stopServer() { StandInServer.stop() }
    }

    @Test
    fun houseTypeTabShowsTheViewedHouseTypes() {
        TestHost.consent()
        TestHost.signIn("13800000000")
        val screen = Robolectric.buildActivity(BrowseRecordUI::class.java).setup().get()
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        TestHost.idleUntil { screen.supportFragmentManager.fragments.filterIsInstance<BrowseRentingFragment>().singleOrNull()?.view != null }
        val renting = screen.supportFragmentManager.fragments.filterIsInstance<BrowseRentingFragment>().single()
        TestHost.idleUntil { renting.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount > 1 }
        renting.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        TestHost.idleUntil { renting.childFragmentManager.fragments.filterIsInstance<BrowseRentingHouseTypeFragment>().singleOrNull()?.view != null }
        val list = renting.childFragmentManager.fragments.filterIsInstance<BrowseRentingHouseTypeFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestHost.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter!!
        val row = adapter.createViewHolder(list, adapter.getItemViewType(0)).also { adapter.bindViewHolder(it, 0) }.itemView
        assertEquals("两室一厅", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("两室一厅 | 45-89㎡ | 南", row.findViewById<TextView>(R.id.tvHouseDetail).text.toString())
    }
}
