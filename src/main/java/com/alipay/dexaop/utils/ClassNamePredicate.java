/*
 * Matches a stack frame whose declaring class name equals the given name exactly; a null className
 * makes test throw.
 */
package com.alipay.dexaop.utils;

public class ClassNamePredicate implements Predicate<StackTraceElement> {

    private final String className;

    public ClassNamePredicate(String className) {
        this.className = className;
    }

    @Override
    public boolean test(StackTraceElement elem) {
        if (className.equals(elem.getClassName())) {
            return true;
        }
        return false;
    }
}
