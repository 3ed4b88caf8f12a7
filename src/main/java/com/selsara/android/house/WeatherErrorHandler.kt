package com.selsara.android.house

import com.drake.net.scope.AndroidScope

/**
 * Error callback for weather scopes that swallows every throwable, so no failure surfaces.
 */
internal object WeatherErrorHandler : Function2<AndroidScope, Throwable, Unit> {

    override fun invoke(scope: AndroidScope, throwable: Throwable) {
        // Weather request failures are deliberately ignored.
    }
}
