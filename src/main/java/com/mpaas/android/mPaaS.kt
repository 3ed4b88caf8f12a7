/*
 * Gathers component init parameters and an optional callback into one MPInitParam inside a builder
 * block, where each component method creates its parameter, applies the caller's settings, then
 * registers it.
 */
package com.mpaas.android

import com.mpaas.android.rpc.components.MPRPCInitParam
import com.mpaas.core.ComponentInitParam
import com.mpaas.core.MPInitParam
import com.mpaas.mriver.api.init.MriverInitParam

@MPDslMaker
public class mPaaS internal constructor() {

  /**
   * Obtained once per builder, and every registration below appends to it.
   */
  internal val params: MPInitParam = MPInitParam.obtain()

  public fun <T : ComponentInitParam> add(param: T) {
    params.addComponentInitParam(param)
  }

  public fun mriver(config: MriverInitParam.() -> Unit): MriverInitParam {
    // Registration follows the config block, so the returned object already holds the caller's
    // settings.
    return MriverInitParam().apply(config).apply { params.addComponentInitParam(this) }
  }

  public fun rpc(config: MPRPCInitParam.() -> Unit): MPRPCInitParam {
    return MPRPCInitParam().apply(config).apply { params.addComponentInitParam(this) }
  }

  public fun callback(initializer: () -> Unit) {
    // Assignment replaces any earlier callback, so only the last call takes effect.
    params.callback = MPInitParam.Callback {
      initializer()
    }
  }
}
