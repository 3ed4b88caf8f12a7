package com.selsara.android.base_ui_manage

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

    /**
     * Must return a new Fragment per call; FragmentStateAdapter may recreate pages, and handing
     * back the same instance from the list twice is not supported.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getItemCount(): Int {
        // A null list gives zero pages, but the constructor still requires a non-null manager and
        // lifecycle.
        return fragments?.size ?: 0
    }
}
