/*
 * Holds a fragment's ViewBinding for the life of its view and reports lifecycle and visibility
 * changes to the Sensors Analytics FragmentTrackHelper. onCreateView gets a binding from the
 * subclass through onCreateViewBinding, stores it and returns its root. onDestroyView clears it,
 * so binding works only between those two calls. Each override calls super first and then the
 * matching tracking hook.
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
 * 基于ViewBinding的基类Fragment<br>
 */
abstract class BaseBindingFragment<T : ViewBinding> : Fragment() {
    private var myBinding: T? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stored before the root is returned, so binding can be used from onViewCreated onward.
        myBinding = onCreateViewBinding(inflater, container)
        return myBinding!!.root
    }

    abstract fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws a NullPointerException.
     */
    open val binding: T
        get() = myBinding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on, for example on the back stack.
        myBinding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

}
