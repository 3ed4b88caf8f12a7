/*
 * A shared callback that does nothing when invoked.
 */
package com.selsara.android.home

object HomeBannerJumpNoop : () -> Unit {
    override fun invoke() = Unit
}
