/*
 * Declares an empty final class with no fields or methods.
 */
package com.drabelio.deepsec;

public final class DeepSecHolder {
}
