// Stand-in for com.alipay.instantrun.PatchedClassInfo (InstantRun core): one class a patch changes: the patch class,
// the patched class, whether it is hooked at run time, and its method descriptions by method id.
package com.alipay.instantrun;

import java.util.Map;

public class PatchedClassInfo {
    public boolean isRuntimeAOPPatch;
    public String patchClassName;
    public String patchedClassName;
    public Map<String, String> patchedMethodDescMap;
}
