// Stand-in for com.mpaas.mriver.nebula.api.uc.MRUCInitCallback (mPaaS mini-program web kernel): told how the UC
// web kernel's start came out. The stand-in has no UC kernel, so no start ever reports.
package com.mpaas.mriver.nebula.api.uc;

public interface MRUCInitCallback {
}
