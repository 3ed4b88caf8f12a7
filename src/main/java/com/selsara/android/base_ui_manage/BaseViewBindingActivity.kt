package com.selsara.android.base_ui_manage

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * 基于ViewBinding的基类Activity
 */
abstract class BaseViewBindingActivity<T : ViewBinding> : BaseTransparencyActivity() {
    private lateinit var myBinding: T

    protected abstract fun getViewBinding(): T

    val binding: T
        get() = myBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated after super.onCreate so the base activity's setup comes first; binding
        // before this point throws because the lateinit field is unset.
        myBinding = getViewBinding()
        setContentView(myBinding.root)
    }

}
