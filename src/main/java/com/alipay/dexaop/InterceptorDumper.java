/*
 * Prints a table of the interceptors registered on each IP key to a PrintWriter. Each row shows
 * the index, category, decoded priority, raw internal priority in hex and class name. Entries that
 * also appear in the global list, matched by object identity, are marked. dumpAll prints the IP
 * count and a single header before every IP, while dumpInterceptor prints one IP with its own
 * header. getInterceptorInstance unwraps adapter interceptors so the reported name is the wrapped
 * object's class, and ErrorReporter uses it for the same purpose.
 */
package com.alipay.dexaop;

import com.alipay.dexaop.proxy.PointAroundInterceptor;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

class InterceptorDumper {

    /**
     * 以IP为key, value为该IP上的拦截器列表.
     */
    private Map<String, CopyOnWriteArrayList<SortChainInterceptor<?, ?>>> pointInterceptors;

    /**
     * The identity-backed set makes contains match only the very same wrapper objects, whatever
     * their equals does.
     */
    private Set<SortChainInterceptor<?, ?>> globalInterceptors;

    public InterceptorDumper(Map<String, CopyOnWriteArrayList<SortChainInterceptor<?, ?>>> pointInterceptors,
                             CopyOnWriteArrayList<SortChainInterceptor<?, ?>> globals) {
        this.pointInterceptors = pointInterceptors;

        if (globals.isEmpty()) {
            // With no globals, an empty set makes every contains check return false.
            globalInterceptors = Collections.emptySet();
        } else {
            // 按引用地址去重
            globalInterceptors = Collections.newSetFromMap(new IdentityHashMap<SortChainInterceptor<?, ?>, Boolean>());
            globalInterceptors.addAll(globals);
        }
    }

    void printHeader(PrintWriter pw) {
        pw.printf("%2s %20s %10s %16s %s", "#", "Category", "Priority", "InternalPriority", "Name").println();
    }

    void dumpAll(PrintWriter pw) {
        Set<String> ips = pointInterceptors.keySet();
        pw.println("IP count: " + ips.size());

        printHeader(pw);
        for (String cur : ips) {
            dumpPoint(cur, pw, false);
        }
    }

    void dumpInterceptor(String key, PrintWriter pw) {
        if (key != null && pw != null) {
            dumpPoint(key, pw, true);
        }
    }

    private void dumpPoint(String key, PrintWriter pw, boolean printHeader) {
        // A key with no list, or with an empty list, prints the IP line and a notice but no
        // header.
        CopyOnWriteArrayList<SortChainInterceptor<?, ?>> currentList = pointInterceptors.get(key);

        pw.println("# IP: " + key);
        if (currentList == null || currentList.isEmpty()) {
            pw.println("No registered interceptor");
            return;
        }

        if (printHeader) {
            printHeader(pw);
        }

        int index = 0;
        for (int size = currentList.size(); index < size; ++index) {
            SortChainInterceptor<?, ?> cur = currentList.get(index);
            int internalPriority = cur.getPriority();
            // Decodes the row's values: the low 16 bits give back the registered short priority
            // and the high bits give the category. For example, 0x38000 decodes to Outer with
            // priority 0.
            short priority = InternalPriority.getPriority(internalPriority);
            InternalCategory category = InternalPriority.getCategory(internalPriority);
            boolean isGlobal = globalInterceptors.contains(cur);
            Object instance = getInterceptorInstance(cur);

            // "Unknown" appears when the high bits match no category. The class name comes from
            // the unwrapped instance, falling back to the wrapper's class when unwrapping yields
            // null.
            pw.printf(Locale.US, "%2d %20s %10d %14s %s%s", index,
                    category != null ? category.name() : "Unknown",
                    priority,
                    "0x" + Integer.toHexString(internalPriority),
                    instance != null ? instance.getClass().getName() : cur.getClass().getName(),
                    isGlobal ? "(global)" : "");
            pw.println();
        }
    }

    /**
     * PointAroundInterceptor and ChainInterceptorCompat are replaced by the object they hold; any
     * other interceptor is returned as is. The result can be null, and every caller checks for
     * that.
     */
    static Object getInterceptorInstance(SortChainInterceptor<?, ?> sortedInterceptor) {
        Object target = sortedInterceptor.getChainInterceptor();
        if (target instanceof PointAroundInterceptor) {
            target = ((PointAroundInterceptor) target).getPointAround();
        } else if (target instanceof ChainInterceptorCompat)  {
            target = ((ChainInterceptorCompat) target).getPointInterceptor();
        }
        return target;
    }
}
