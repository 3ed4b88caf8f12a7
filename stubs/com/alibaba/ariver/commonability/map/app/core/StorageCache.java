// Stand-in for com.alibaba.ariver.commonability.map.app.core.StorageCache (mini-program embedded map): the last
// location a map used, kept for the process.
package com.alibaba.ariver.commonability.map.app.core;

public enum StorageCache {
    INSTANCE;

    private volatile H5MapLocation mLocation;

    public void putLocation(H5MapLocation location) {
        mLocation = location;
    }
}
