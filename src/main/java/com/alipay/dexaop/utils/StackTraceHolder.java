/*
 * Lazily captures a call stack, either from a supplied Throwable or from a new one made on first
 * access, and cuts off the frames above the first frame a predicate accepts. The capture runs once
 * under the object's lock. After that the predicates can no longer be changed, and both getters
 * return the same Throwable and unmodifiable element list.
 */
package com.alipay.dexaop.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StackTraceHolder {

    private StackTraceElement[] elements = null;
    private List<StackTraceElement> elementList = null;
    private List<Predicate<StackTraceElement>> predicates;
    private Throwable throwable;


    public StackTraceHolder(List<Predicate<StackTraceElement>> predicates, Throwable throwable) {
        this.predicates = predicates == null ? Collections.<Predicate<StackTraceElement>>emptyList() : predicates;
        this.throwable = throwable;
    }

    /**
     * 指定了目标方法名后，忽略之前的堆栈
     *
     * @param methodName
     * @param throwable
     */
    public StackTraceHolder(String methodName, Throwable throwable) {
        predicates = methodName == null ? Collections.<Predicate<StackTraceElement>>emptyList() : Collections.<Predicate<StackTraceElement>>singletonList(new MethodNamePredicate(methodName));
        this.throwable = throwable;

    }

    public StackTraceHolder() {
        this((String) null, (Throwable) null);
    }

    public StackTraceHolder(String methodName) {
        this(methodName, null);
    }

    /**
     * 设置过滤器必须在堆栈获取前设置
     *
     * @param predicates
     */
    public synchronized boolean setPredicates(List<Predicate<StackTraceElement>> predicates) {
        // Once the stack is captured, new predicates would have no effect, so the change is
        // rejected with false.
        if (elements != null) {
            return false;
        }
        this.predicates = predicates == null ? Collections.<Predicate<StackTraceElement>>emptyList() : predicates;
        return true;
    }

    public synchronized Throwable getStackTrace() {
        captureStackTrace();
        return throwable;
    }

    public synchronized List<StackTraceElement> getStackTraceElements() {
        captureStackTrace();
        return elementList;
    }

    /**
     * 只获取并过滤一次堆栈
     */
    @SuppressWarnings("all")
    private void captureStackTrace() {
        if (elements != null) {
            return;
        }
        if (throwable == null) {
            // A Throwable made here records the stack of the thread that first calls a getter,
            // with this class's own frames at the top.
            throwable = new Throwable();
        }

        elements = throwable.getStackTrace();
        elementList = Collections.unmodifiableList(Arrays.asList(filterStackTrace(throwable, elements)));
    }

    private StackTraceElement[] filterStackTrace(Throwable throwable, StackTraceElement[] elements) {
        if (predicates.isEmpty() || elements.length == 0) {
            return elements;
        }

        int matchIndex = -1;
        // Predicates are tried in list order, and the first one that matches any frame decides the
        // cut; a later predicate is only used if the earlier ones match nothing.
        for (Predicate<StackTraceElement> predicate : predicates) {
            for (int index = 0; index < elements.length; index++) {
                StackTraceElement element = elements[index];
                if (predicate.test(element)) {
                    matchIndex = index;
                    break;
                }
            }
            if (matchIndex >= 0) {
                break;
            }
        }
        if (matchIndex > 0) {
            // For example, ten frames with a match at index 3 keep frames 3 to 9, so trim is 7;
            // the throwable's own stack trace is replaced too.
            int trim = elements.length - matchIndex;
            StackTraceElement[] newStackTrace = new StackTraceElement[trim];
            System.arraycopy(elements, matchIndex, newStackTrace, 0, trim);
            throwable.setStackTrace(newStackTrace);
            return newStackTrace;
        } else {
            // matchIndex == 0 || matchIndex == -1
            return elements;
        }
    }
}
