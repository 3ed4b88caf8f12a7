/*
 * Hosts three followed-rental tabs in a ViewPager2. The child fragments and the titles array are
 * matched by index, so the Nth title labels the Nth fragment and both must change together.
 */
package com.selsara.android.mine.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentMycareRentingBinding
import com.google.android.material.tabs.TabLayoutMediator

class MyCareRentingFragment : ViewPager2LazyFragment<FragmentMycareRentingBinding>() {
    private val titles = arrayOf("项目", "户型", "房源")
    private val fragments = ArrayList<Fragment>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMycareRentingBinding {
        return FragmentMycareRentingBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        fragments.add(MyCareXiangMuFragment())
        fragments.add(MyCareRentingProjectFragment())
        fragments.add(MyCareRentingFangYuanFragment())
        val adapter = TabLayoutAdapter(childFragmentManager, lifecycle, fragments)
        binding.viewPager2.adapter = adapter
        // Keeping as many offscreen pages as there are titles keeps all three tabs alive while
        // switching.
        binding.viewPager2.offscreenPageLimit = titles.size
        val mediator =
            TabLayoutMediator(binding.tabLayout, binding.viewPager2
            ) { tab, position -> // 配置与ViewPager2联动的Tab
                tab.text = titles[position]
            }
        // Attach runs after the adapter is set, since the mediator reads it on attach to build the
        // tabs.
        mediator.attach()
    }
}
