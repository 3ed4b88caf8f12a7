/*
 * Public interceptor categories; toInternal maps each one to an InternalCategory, with Framework
 * becoming Privileged.
 */
package com.alipay.dexaop;

/**
 * 拦截器分类
 */
public enum InterceptorCategory {
    Inner,

    Intercept,

    Outer,

    /**
     * 对应内部的 {@link InternalCategory#Privileged}
     */
    Framework;

    final InternalCategory toInternal() {
        switch (this) {
            case Inner:
            // The default label shares the Inner branch, so any unlisted constant maps to Inner.
            default:
                return InternalCategory.Inner;

            case Intercept:
                return InternalCategory.Intercept;

            case Outer:
                return InternalCategory.Outer;

            case Framework:
                return InternalCategory.Privileged;
        }
    }
}
