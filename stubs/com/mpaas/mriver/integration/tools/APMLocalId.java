// Stand-in for com.mpaas.mriver.integration.tools.APMLocalId (Mriver container): maps local file paths to the
// "apml…" ids mini programs see, and back.
package com.mpaas.mriver.integration.tools;

public interface APMLocalId {
    String encodeToLocalId(String path);

    void saveIdWithPath(String path, String localId);

    String decodeToPath(String localId);

    boolean isLocalIdRes(String localId);

    void clean();
}
