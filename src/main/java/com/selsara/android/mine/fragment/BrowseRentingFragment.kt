/*
 * Shows two child fragments in a ViewPager2 under a tab bar. initData builds the fragment list,
 * wraps it in an adapter tied to the child fragment manager and lifecycle, and then attaches the
 * tabs. The mediator labels each tab by pager position, so titles and fragments must keep the same
 * length and order.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentMycareRentingBinding
import com.google.android.material.tabs.TabLayoutMediator

class BrowseRentingFragment : ViewPager2LazyFragment<FragmentMycareRentingBinding>() {
    private val titles = arrayOf("项目", "户型")
    private val fragments = ArrayList<Fragment>()
    override fun initData() {
        fragments.add(BrowseRentingProjectFragment())
        fragments.add(BrowseRentingHouseTypeFragment())

        val adapter = TabLayoutAdapter(childFragmentManager, lifecycle, fragments)
        binding.viewPager2.adapter = adapter
        // Keep every tab page alive
        binding.viewPager2.offscreenPageLimit = titles.size
        // The tab at position 0 gets the first title and the first fragment. A fragment without a
        // matching title would index past the end of titles.
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tab, position -> tab.text = titles[position] }.attach()
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMycareRentingBinding {
        return FragmentMycareRentingBinding.inflate(inflater, container, false)
    }
}
