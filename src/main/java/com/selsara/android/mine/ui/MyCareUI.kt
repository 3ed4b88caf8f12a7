/*
 * Shows the user's followed items as two swipeable tabs under a header with a title and back
 * button.
 */
package com.selsara.android.mine.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.databinding.UiMyCareBinding
import com.selsara.android.mine.fragment.MyCareNewHouseFragment
import com.selsara.android.mine.fragment.MyCareRentingFragment
import com.selsara.android.util.NavigationBarUtil
import com.google.android.material.tabs.TabLayoutMediator

class MyCareUI : BaseViewBindingActivity<UiMyCareBinding>() {

    /**
     * The order of these titles must match the order of the fragments added below, because each
     * tab takes its label by position.
     */
    private val titles = arrayOf("新房", "租房")
    private val fragments = arrayListOf<Fragment>()
    override fun getViewBinding() = UiMyCareBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationBarUtil.setViewStatusHeight(binding.included.viewHeight, this)
        binding.included.tvMiddleTitle.text = "我的关注"
        binding.included.ivBack.setOnClickListener {
            finish()
        }

        // The adapter is given this list, so the page order here sets the order of the tabs.
        fragments.add(MyCareNewHouseFragment())
        fragments.add(MyCareRentingFragment())

        val myViewPagerAdapter = TabLayoutAdapter(supportFragmentManager, lifecycle, fragments)
        binding.viewPager2.adapter = myViewPagerAdapter
        //设置预加载的页面个数
        binding.viewPager2.offscreenPageLimit = titles.size
        // The tab count comes from the adapter, so each position indexes titles, and a fragment
        // without a matching title would make titles[position] throw.
        TabLayoutMediator(binding.tabLayout, binding.viewPager2) { tabLayoutTab, position ->
            //设置tab
            tabLayoutTab.text = titles[position]
        }.attach()


    }
}
