// Stand-in for com.alipay.instantrun.compat.DexAOPHookUtil (InstantRun/DexAOP glue): hooks a method by registering
// an interceptor at its DexAOP point ("<class with _>_<method>_proxy", the naming the tree's points use) and maps a
// running chain back to the hooked method. Only instrumented call sites reach the point.
package com.alipay.instantrun.compat;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.dexaop.DexAOPCenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DexAOPHookUtil {
    private static final Map<String, Member> TARGETS = new ConcurrentHashMap<String, Member>();

    private DexAOPHookUtil() {
    }

    private static String pointOf(Member member) {
        String name = member instanceof Constructor ? "init" : member.getName();
        return member.getDeclaringClass().getName().replace('.', '_') + "_" + name + "_proxy";
    }

    public static void registerPointInterceptor(Member member, ChainInterceptor interceptor) {
        String point = pointOf(member);
        TARGETS.put(point, member);
        DexAOPCenter.registerPointInterceptor(point, interceptor);
    }

    public static void unregisterPointInterceptor(Member member, ChainInterceptor interceptor) {
        DexAOPCenter.unregisterPointInterceptor(pointOf(member), interceptor);
    }

    public static Member getHookTargetFromChain(Chain chain) {
        return chain == null ? null : TARGETS.get(chain.proxyMethodName());
    }
}
