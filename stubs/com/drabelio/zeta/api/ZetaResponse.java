// Stand-in for com.drabelio.zeta.api.ZetaResponse (Zeta verification SDK): the outcome handed to
// ZetaCallback: result, the encrypted capture data on success, and the session's trace id.
package com.drabelio.zeta.api;

public class ZetaResponse {
    public ZetaResult result;
    public String secureData;
    public String traceId;

    public ZetaResponse result(ZetaResult result) {
        this.result = result;
        return this;
    }

    public ZetaResponse secureData(String secureData) {
        this.secureData = secureData;
        return this;
    }

    public ZetaResponse traceId(String traceId) {
        this.traceId = traceId;
        return this;
    }
}
