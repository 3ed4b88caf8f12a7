/*
 * Singleton (Int) -> Unit callback that ignores its argument.
 */
package com.selsara.android.mine.ui

private object OnClickLambda : (Int) -> Unit{
    override fun invoke(p1: Int) {
        // no-op callback
    }

}
