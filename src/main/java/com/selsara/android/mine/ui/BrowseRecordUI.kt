/*
 * Shows a screen with a tab strip over a swipeable pager holding two browse-history pages.
 * onCreate sizes the header spacer, sets the title and back action, fills the fragment list, gives
 * it to the pager adapter, then links tabs to pages, labelling each tab from titles by position.
 */
package com.selsara.android.mine.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.databinding.UiMyCareBinding
import com.selsara.android.mine.fragment.BrowseNewHouseFragment
import com.selsara.android.mine.fragment.BrowseRentingFragment
import com.selsara.android.util.NavigationBarUtil
import com.google.android.material.tabs.TabLayoutMediator

/**
 * @description: 浏览记录
 */
class BrowseRecordUI : BaseViewBindingActivity<UiMyCareBinding>() {
    /**
     * Must match fragments in order and length, since tab n shows titles[n] over fragments[n].
     */
    private val titles = arrayOf("新房","租房")
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NavigationBarUtil.setViewStatusHeight(binding.included.viewHeight,this)
        binding.included.tvMiddleTitle.text = "浏览记录"
        binding.included.ivBack.setOnClickListener {
            finish()
        }
        fragments.add(BrowseNewHouseFragment())
        fragments.add(BrowseRentingFragment())

        val adapter = TabLayoutAdapter(supportFragmentManager,lifecycle,fragments)
        binding.viewPager2.adapter = adapter
        // Equals the tab count (2), so the pager keeps both pages built while either is shown.
        binding.viewPager2.offscreenPageLimit = titles.size
        TabLayoutMediator(binding.tabLayout,binding.viewPager2){tab,position->
            tab.text = titles[position]
        }.attach()

    }
    override fun getViewBinding(): UiMyCareBinding = UiMyCareBinding.inflate(layoutInflater)

}
