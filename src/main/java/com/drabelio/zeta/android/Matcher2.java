package com.drabelio.zeta.android;

/**
 * Single-method predicate over a value of type T.
 */
public interface Matcher2<T> {

    /**
     * check the obj whether match
     *
     * @param obj data
     * @return true if match, false not match
     */
    boolean test(T obj);
}
