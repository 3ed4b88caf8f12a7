// Stand-in for com.alipay.instantrun.ChangeQuickRedirect (InstantRun core): the redirect a patch installs into an
// instrumented class; says whether it handles a method and runs it.
package com.alipay.instantrun;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
