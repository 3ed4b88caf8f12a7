// Stand-in for com.drabelio.zeta.api.ZetaCallback (Zeta verification SDK): receives the session's outcome.
package com.drabelio.zeta.api;

public interface ZetaCallback {
    void onResult(ZetaResponse response);
}
