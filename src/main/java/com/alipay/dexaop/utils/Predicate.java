package com.alipay.dexaop.utils;

/**
 * like @link java.util.function.Predicate
 */
public interface Predicate<T> {
    /**
     * Returns true when the value is accepted. This mirrors java.util.function.Predicate without
     * depending on it.
     */
    boolean test(T t);
}
