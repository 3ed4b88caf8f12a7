package com.alipay.dexaop;

import com.alipay.dexaop.utils.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends interception and priority-conflict events to listeners held in static fields. Each setter
 * returns the listener it replaces.
 */
public class ErrorReporter {

    private static InterceptorInterceptListener interceptListener;

    private static PriorityConflictListener conflictListener;

    public static InterceptorInterceptListener setInterceptorInterceptListener(final InterceptorInterceptListener listener) {
        InterceptorInterceptListener old = interceptListener;
        interceptListener = listener;
        return old;
    }

    public static PriorityConflictListener setPriorityConflictListener(final PriorityConflictListener listener) {
        PriorityConflictListener old = conflictListener;
        conflictListener = listener;
        return old;
    }

    static void checkIntercepted(Chain<?, ?> lastChain, List<SortChainInterceptor<?, ?>> sortChainInterceptors, InvokeResult result, Throwable throwable) {
        InterceptResult interceptResult = lastChain.getChainContext().getInterceptResult();

        // The call counts as normal when the invoker ran and either nothing was thrown or the
        // throwable is the invoker's own exception. An exception that an interceptor raised after
        // the invoker ran still gets reported.
        if (interceptResult.isInvokerCalled() && (throwable == null || throwable == interceptResult.invokerException)) {
            return;
        }

        // Without interceptors there is nothing to blame, so nothing is reported.
        if (sortChainInterceptors.isEmpty()) {
            return;
        }

        final boolean typeThrow = throwable != null;
        int type = InterceptorInterceptListener.UNKNOWN;
        String blockedInterceptorName = null;

        int interceptorDepth = interceptResult.getInterceptorDepth();
        Map<String, Object> extra = null;

        // The depth is the index of the interceptor that was running when the chain stopped. A
        // value outside the list, such as the initial -1, leaves the type UNKNOWN.
        if (interceptorDepth >= 0 && interceptorDepth < sortChainInterceptors.size()) {
            int internalPriority;
            SortChainInterceptor<?, ?> interceptor = sortChainInterceptors.get(interceptorDepth);

            Object blockedInterceptor = InterceptorDumper.getInterceptorInstance(interceptor);
            if (blockedInterceptor != null) {
                blockedInterceptorName = blockedInterceptor.getClass().getName();

                if (result != null) {
                    result.mBlockedInterceptor = blockedInterceptorName;
                }

                internalPriority = interceptor.getPriority();
                final InternalCategory category = InternalPriority.getCategory(internalPriority);

                // Inner and Outer interceptors are reported as misbehaving, with the category and
                // priority added as extras. Interceptors in other categories are reported as plain
                // INTERCEPTED.
                if (category == InternalCategory.Inner || category == InternalCategory.Outer) {
                    if (typeThrow) {
                        type = InterceptorInterceptListener.SHOULD_NOT_THROW;
                    } else {
                        type = InterceptorInterceptListener.SHOULD_NOT_INTERCEPT;
                    }

                    extra = new HashMap<>();
                    extra.put(InterceptorInterceptListener.EXTRA_CATEGORY, category.name());
                    extra.put(InterceptorInterceptListener.EXTRA_PRIORITY, InternalPriority.getPriority(internalPriority));
                } else {
                    type = InterceptorInterceptListener.INTERCEPTED;
                }
            }
        }

        // A throwable is reported even when the type stays UNKNOWN.
        if (typeThrow || type != InterceptorInterceptListener.UNKNOWN) {
            // The static field is read once into a local, so a concurrent setter call cannot swap
            // the listener between the null check and the call.
            final InterceptorInterceptListener interceptListener = ErrorReporter.interceptListener;
            if (interceptListener != null) {
                interceptListener.onIntercepted(lastChain.proxyMethodName(), type, blockedInterceptorName, throwable,
                        extra == null ? Collections.<String, Object>emptyMap() : extra);
            }
        }
    }

    static void checkPriorityConflict(final String pointcut, final SortChainInterceptor<?, ?> addingInterceptor,
                                      final List<SortChainInterceptor<?, ?>> currentInterceptorList) {
        final PriorityConflictListener priorityConflictListener = ErrorReporter.conflictListener;
        if (priorityConflictListener == null) {
            return;
        }

        final int internalPriority = addingInterceptor.getPriority();
        final short priority = InternalPriority.getPriority(internalPriority);

        // The three named priority constants are exempt from conflict reports.
        if (priority == InterceptorCenter.HIGH_PRIORITY
                || priority == InterceptorCenter.LOW_PRIORITY
                || priority == InterceptorCenter.DEFAULT_PRIORITY) {
            return;
        }

        final List<Pair<String, Short>> interceptorAndPriority = new ArrayList<>();
        for (SortChainInterceptor<?, ?> interceptor : currentInterceptorList) {
            final Object instance = InterceptorDumper.getInterceptorInstance(interceptor);
            if (instance != null) {
                // Entries whose instance is null are left out of the list.
                interceptorAndPriority.add(Pair.create(
                        instance.getClass().getName(),
                        InternalPriority.getPriority(interceptor.getPriority())));
            }
        }

        String interceptorName = null;
        final Object addingInterceptorInstance = InterceptorDumper.getInterceptorInstance(addingInterceptor);
        if (addingInterceptorInstance != null) {
            interceptorName = addingInterceptorInstance.getClass().getName();
        }

        String category = null;
        final InternalCategory internalCategory = InternalPriority.getCategory(internalPriority);
        if (internalCategory != null) {
            category = internalCategory.name();
        }

        // The name and category may be null when the instance or category can't be resolved.
        priorityConflictListener.onConflict(pointcut, interceptorName, category, priority, interceptorAndPriority);
    }

    public interface PriorityConflictListener {
        /**
         * When a attaching interceptor is conflict with other interceptor in same IP, report here
         *
         * @param point                the IP name
         * @param interceptor          the interceptor want to attach
         * @param category             the interceptor category
         * @param priority             the priority of the interceptor want to attach
         * @param currentInterceptors  interceptor names and priorities in the IP
         */
        void onConflict(String point, String interceptor, String category, short priority, List<Pair<String, Short>> currentInterceptors);
    }

    public interface InterceptorInterceptListener {

        /**
         * Blocked by an interceptor outside the Inner and Outer categories
         */
        int INTERCEPTED = 1;

        /**
         * Blocked by an Inner or Outer interceptor
         */
        int SHOULD_NOT_INTERCEPT = 2;

        /**
         * An Inner or Outer interceptor threw an exception
         */
        int SHOULD_NOT_THROW = 3;

        /**
         * The blocking interceptor could not be determined
         */
        int UNKNOWN = 0;

        /**
         * @see InterceptorCategory
         */
        String EXTRA_CATEGORY = "Category";

        /**
         * @see InternalPriority
         */
        String EXTRA_PRIORITY = "Priority";

        /**
         * Values of the type passed to onIntercepted.
         */
        @interface Result {
        }

        /**
         * When an attaching interceptor intercept the invoking, report it.
         *
         * @param point            the IP name that invoking
         * @param type             the type of intercepting
         * @param blockedInterceptor   the name of the interceptor
         * @param throwable        the exception thrown by interceptor, if happens
         * @param extra            the extra info for intercepting, like {@link InterceptorCategory}
         */
        void onIntercepted(String point, int type, String blockedInterceptor, Throwable throwable, Map<String, Object> extra);
    }
}
