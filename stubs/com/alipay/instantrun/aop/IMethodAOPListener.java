// Stand-in for com.alipay.instantrun.aop.IMethodAOPListener (InstantRun core): decides at a hooked method whether to
// replace the call, and with what result.
package com.alipay.instantrun.aop;

import java.lang.reflect.Member;

public interface IMethodAOPListener {
    class InterceptResult {
        public boolean isSupported;
        public Object result;
    }

    InterceptResult intercept(Member member, Object[] args, Object thisObject, boolean isStatic,
                              Class<?>[] parameterTypes, Class<?> returnType);
}
