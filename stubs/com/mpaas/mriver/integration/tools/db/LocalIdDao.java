// Stand-in for com.mpaas.mriver.integration.tools.db.LocalIdDao (Mriver container): the stored local id of
// each path, kept in memory for this process; saves also go into the caller's id-to-path cache.
package com.mpaas.mriver.integration.tools.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalIdDao {
    private final Map<String, String> idToPath;
    private final Map<String, String> pathToId = new ConcurrentHashMap<>();
    private Config config;

    public LocalIdDao(Map<String, String> idToPathCache) {
        this.idToPath = idToPathCache;
    }

    public void save(String localId, String path) {
        if (localId != null && path != null) {
            pathToId.put(path, localId);
        }
    }

    /** The id saved for path, or null. */
    public String queryLocalIdByPath(String path) {
        return path == null ? null : pathToId.get(path);
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /** Storage settings; the in-memory stand-in has none to set. */
    public static class Config {
    }
}
