/*
 * Defines a DSL marker that stops nested builder lambdas from implicitly reaching outer receivers.
 */
package com.mpaas.android

@DslMarker
annotation class MPDslMaker
