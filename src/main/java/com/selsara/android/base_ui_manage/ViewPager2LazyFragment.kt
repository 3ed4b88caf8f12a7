/*
 * Binding-holding fragment that waits to load data until the page is first resumed, which under
 * ViewPager2 happens when the page becomes current. The binding is created in onCreateView and set
 * to null in onDestroyView, so binding works only while the view exists. Each lifecycle callback
 * also reports to FragmentTrackHelper.
 */
package com.selsara.android.base_ui_manage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * ViewPager2懒加载   基于ViewBinding基类Fragment
 */

abstract class ViewPager2LazyFragment<T : ViewBinding> : Fragment() {
    var myBinding: T? = null
    /**
     * This flag is never reset in onDestroyView, so initData runs once per fragment instance even
     * when its view is destroyed and recreated.
     */
    private var isFirstLoad = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myBinding = onCreateViewBinding(inflater, container)
        return myBinding!!.root
    }

    abstract fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    open val binding: T
        get() = myBinding!!

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onResume() {
        super.onResume()
        // 首次显示时加载数据
        if (isFirstLoad) {
            // This runs before the resume is tracked. The flag is cleared only after initData
            // returns, so if initData throws, the next resume tries again.
            initData()
            isFirstLoad = false
        }

        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        myBinding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
