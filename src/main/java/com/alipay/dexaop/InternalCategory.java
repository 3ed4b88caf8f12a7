/*
 * Internal categories whose offsets fill the bits above the low 16 of an internal priority. Any
 * priority of a higher-offset category is therefore numerically larger than any priority of a
 * lower one. InterceptorCategory.toInternal never yields PointAround or Max.
 */
package com.alipay.dexaop;

/**
 * 内部统一的拦截器 Category
 */
enum InternalCategory {
    /**
     * @see InterceptorCategory#Inner
     */
    Inner(0), // 0 ~ 65535

    PointAround(1), // 65536 ~ 131071

    /**
     * @see InterceptorCategory#Intercept
     */
    Intercept(2),

    /**
     * @see InterceptorCategory#Outer
     */
    Outer(3),

    /**
     * @see InterceptorCategory#Framework
     */
    Privileged(4),

    Max(5);

    /**
     * Counts all six constants, Max included.
     */
    static final int LENGTH = values().length;

    private final int priorityOffset;

    InternalCategory(int offset) {
        this.priorityOffset = offset;
    }

    final int getPriorityOffset() {
        return priorityOffset;
    }
}
