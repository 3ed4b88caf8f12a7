/*
 * Declares an empty public final class with no members or behavior.
 */
package com.mpaas.core.spi.component;

public final class Logginggmssl {
}
