package com.selsara.android.home.ui

/**
 * A second callback that does nothing when invoked.
 */
private class LocationOpenNoticeNoOpSecond : () -> Unit {
    override fun invoke() = Unit
}
