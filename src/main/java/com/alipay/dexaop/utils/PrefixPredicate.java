/*
 * Matches a stack frame whose class name starts with one prefix or whose method name starts with
 * the other; either prefix may be null to skip that check.
 */
package com.alipay.dexaop.utils;

public class PrefixPredicate implements Predicate<StackTraceElement> {

    private final String classNamePrefix;
    private final String methodNamePrefix;

    public PrefixPredicate(String classNamePrefix, String methodNamePrefix) {
        // With both prefixes null no frame could match, so construction is refused.
        if (classNamePrefix == null && methodNamePrefix == null) {
            throw new IllegalArgumentException("at least one of class name prefix and method name prefix must be set");
        }
        this.classNamePrefix = classNamePrefix;
        this.methodNamePrefix = methodNamePrefix;
    }

    @Override
    public boolean test(StackTraceElement elem) {
        if (classNamePrefix != null && elem.getClassName().startsWith(classNamePrefix)) {
            return true;
        }
        String methodName = elem.getMethodName();
        return methodNamePrefix != null && methodName.startsWith(methodNamePrefix);
    }
}
