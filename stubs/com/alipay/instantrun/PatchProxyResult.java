// Stand-in for com.alipay.instantrun.PatchProxyResult (InstantRun core): whether a redirect took the call, and its
// result.
package com.alipay.instantrun;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
