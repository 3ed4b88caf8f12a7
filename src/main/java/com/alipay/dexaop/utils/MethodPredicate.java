/*
 * Matches a stack frame only when both the method name and the declaring class name equal the
 * given strings exactly; the method name is compared first.
 */
package com.alipay.dexaop.utils;

public class MethodPredicate implements Predicate<StackTraceElement> {

    private final String className;
    private final String methodName;

    public MethodPredicate(String className, String methodName) {
        this.className = className;
        this.methodName = methodName;
    }

    @Override
    public boolean test(StackTraceElement elem) {
        if (methodName.equals(elem.getMethodName()) && className.equals(elem.getClassName())) {
            return true;
        }
        return false;
    }
}
