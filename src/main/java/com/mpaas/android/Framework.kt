package com.mpaas.android

import android.app.Application
import com.mpaas.core.impl.MPInit

/**
 * Initialization entry for infrastructure
 */
public fun mPaaS(app: Application, delegate: mPaaS.() -> Unit) {
  // The delegate runs to completion before init, so every component param and callback it adds is
  // in params when MPInit reads it.
  mPaaS().apply(delegate).apply { MPInit.getInstance().init(app, params) }
}

/**
 * Initialization entry for infrastructure
 */
public fun mPaaS(app: Application) {
  mPaaS(app) {}
}
