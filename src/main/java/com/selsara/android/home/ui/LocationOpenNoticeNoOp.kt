package com.selsara.android.home.ui

/**
 * Callback that deliberately does nothing when invoked.
 */
private class LocationOpenNoticeNoOp : () -> Unit {
    override fun invoke() = Unit
}
