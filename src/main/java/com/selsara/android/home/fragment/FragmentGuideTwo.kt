/*
 * A guide page that only inflates its layout; initData is empty, so nothing is loaded or wired
 * when the pager shows it.
 */
package com.selsara.android.home.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.selsara.android.base_ui_manage.ViewPager2LazyFragment
import com.selsara.android.databinding.FragmentGuideTwoBinding

class FragmentGuideTwo : ViewPager2LazyFragment<FragmentGuideTwoBinding>() {
    override fun initData() {

    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentGuideTwoBinding {
        // The root is not attached here because the fragment framework adds it to the container.
        return FragmentGuideTwoBinding.inflate(inflater, container, false)
    }

}
