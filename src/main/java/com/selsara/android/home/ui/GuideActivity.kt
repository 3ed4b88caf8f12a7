/*
 * Shows a two-page onboarding pager with dot indicators and a button whose label and action depend
 * on the current page. A page-change callback keeps the shared index, the skip button's
 * visibility, the button text and the highlighted dot in sync. The click handler reads that index:
 * on the first page it moves to page two. On the second page it records the user's selected
 * interests as a comma-joined analytics value, then opens HomeActivity and finishes. Skip goes
 * straight to HomeActivity. Indicators must be created before the first setIndicator call, because
 * that call dereferences every slot.
 */
package com.selsara.android.home.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.selsara.android.R
import com.selsara.android.base_ui_manage.BaseViewBindingActivity
import com.selsara.android.base_ui_manage.TabLayoutAdapter
import com.selsara.android.databinding.ActivityGuideBinding
import com.selsara.android.home.fragment.FragmentGuidOne
import com.selsara.android.home.fragment.FragmentGuideTwo
import com.selsara.android.home.manager.SensorsDataManage
import com.selsara.android.util.AreaDataSaveManager

class GuideActivity : BaseViewBindingActivity<ActivityGuideBinding>() {

    override fun getViewBinding(): ActivityGuideBinding {
        return ActivityGuideBinding.inflate(layoutInflater)
    }

    private val fragments = ArrayList<Fragment>()
    /**
     * Sized to match the two fragments; each slot is filled while the dot views are inflated, one
     * per fragment.
     */
    private lateinit var indicators: Array<ImageView?>
    /**
     * Current pager position, written by the page callback and read by the commit button.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        indicators = arrayOfNulls(2)
        val tvJump = binding.tvJump
        val tvCommit = binding.tvCommit
        val llpoint = binding.llpoint
        val fragmentGuidOne = FragmentGuidOne()
        val fragmentGuideTwo = FragmentGuideTwo()
        fragments.add(fragmentGuidOne)
        fragments.add(fragmentGuideTwo)
        // One indicator view is inflated per fragment, so the dot count always equals the page
        // count.
        for (i in fragments.indices) {
            val view = LayoutInflater.from(this).inflate(R.layout.view_cycle_viewpager_indicator, null)
            indicators[i] = view.findViewById(R.id.image_indicator)
            llpoint.addView(view)
        }
        setIndicator(0)
        val adapter = TabLayoutAdapter(
            supportFragmentManager,
            lifecycle,
            fragments
        )
        binding.viewPager2.adapter = adapter
        // Set to the page count (2), so both guide pages stay alive while the user swipes.
        binding.viewPager2.offscreenPageLimit = fragments.size
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                index = position
                if (position == 0) {
                    tvJump.visibility = View.VISIBLE
                    tvCommit.text = "下一步"
                } else {
                    tvJump.visibility = View.GONE
                    tvCommit.text = "立即体验"
                }
                setIndicator(position)
            }
        })
        tvCommit.setOnClickListener {
            if (index == 0) {
                binding.viewPager2.currentItem = 1
            } else {
                //添加神策埋点
                val guideMyContent = AreaDataSaveManager.guideMyContent
                // Each selected interest title is appended followed by a comma; for selected
                // titles A and B this builds "A,B,", and the substring below trims it to "A,B".
                val stringBuffer = StringBuilder()
                for (i in guideMyContent.indices) {
                    if (guideMyContent[i].select) {
                        stringBuffer.append(guideMyContent[i].title)
                        stringBuffer.append(",")
                    }
                }
                // With nothing selected, the builder stays empty, so no analytics event is sent.
                if (!TextUtils.isEmpty(stringBuffer)) {
                    SensorsDataManage.setLoveHouseGio(
                        "user_interests",
                        stringBuffer.substring(0, stringBuffer.length - 1),
                        ""
                    )
                }
                // This replaces the activity's own intent property with the navigation intent
                // before it is launched.
                intent = Intent(
                    this@GuideActivity,
                    HomeActivity::class.java
                )
                startActivity(intent)
                finish()
            }
        }
        tvJump.setOnClickListener {
            intent = Intent(
                this@GuideActivity,
                HomeActivity::class.java
            )
            startActivity(intent)
            finish()
        }
    }

    private fun setIndicator(selectedPosition: Int) {
        // Resets every dot to the unselected drawable first, so only one dot is ever highlighted.
        for (index in 0 until indicators.size) {
            indicators[index]!!.setBackgroundResource(R.drawable.guide_unchoose)
        }
        // The modulo keeps the index in range; position 1 with two dots gives 1 % 2 = 1.
        indicators[selectedPosition % indicators.size]!!.setBackgroundResource(R.drawable.guide_choose)
    }
}
