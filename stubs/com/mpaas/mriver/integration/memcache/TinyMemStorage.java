// Stand-in for com.mpaas.mriver.integration.memcache.TinyMemStorage (Mriver container): in-memory values of the
// running mini programs; no appx framework is loaded here, so no app has an appx version.
package com.mpaas.mriver.integration.memcache;

public final class TinyMemStorage {
    private static final TinyMemStorage INSTANCE = new TinyMemStorage();

    private TinyMemStorage() {
    }

    public static TinyMemStorage getInstance() {
        return INSTANCE;
    }

    /** The appx version recorded for the app: always null here. */
    public String getAppxVersion(String appId) {
        return null;
    }
}
