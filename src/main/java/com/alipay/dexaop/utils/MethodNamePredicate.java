/*
 * Matches a stack frame by exact method name, ignoring the class; a null methodName makes test
 * throw a NullPointerException.
 */
package com.alipay.dexaop.utils;

public class MethodNamePredicate implements Predicate<StackTraceElement> {

    private final String methodName;

    public MethodNamePredicate(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public boolean test(StackTraceElement elem) {
        if (methodName.equals(elem.getMethodName())) {
            return true;
        }
        return false;
    }
}
