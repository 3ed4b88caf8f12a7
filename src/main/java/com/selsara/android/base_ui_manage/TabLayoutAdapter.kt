/*
 * Supplies a fixed list of fragments to ViewPager2 with one page per list entry, and zero pages
 * when the list is null.
 */
package com.selsara.android.base_ui_manage

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 配合TabLayout和ViewPager2使用的Adapter<br>
 */
class TabLayoutAdapter(
    childFragmentManager: FragmentManager?,
    lifecycle: Lifecycle?,
    private val fragments: List<Fragment>?
) : FragmentStateAdapter(childFragmentManager!!, lifecycle!!) {

    private val handedOut = HashSet<Int>()

    override fun createFragment(position: Int): Fragment {
        val fragment = fragments!![position]
        // The first request for a position hands out the list's own instance. Later requests for
        // that position build a new fragment of the same class through its no-argument constructor
        // and give it a copy of the original arguments bundle.
        if (handedOut.add(position)) {
            return fragment
        }
        return fragment.javaClass.getDeclaredConstructor().newInstance().apply {
            arguments = fragment.arguments?.let { Bundle(it) }
        }
    }

    override fun getItemCount(): Int {
        return fragments?.size ?: 0
    }
}
