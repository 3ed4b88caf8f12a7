/*
 * Writes a coverage log saying whether a named bundle is installed, and its version, at most once
 * per day for each bundle-and-scene pair. The time of the last report is kept in a concurrent map
 * keyed "bundle@scene" and mirrored in the "DynamicSceneCoverage" preferences, which the
 * constructor reloads so the throttle survives restarts. reset forgets every pair of the given
 * bundles so that their next check logs again.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.bundle.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class SceneCoverage {
    private Map<String, Long> mBundlesHasCheck = new ConcurrentHashMap<>();

    private SharedPreferences.Editor mEditor;

    public SceneCoverage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DynamicSceneCoverage", 0);
        mEditor = sharedPreferences.edit();

        // Only Long values are loaded; entries of any other type are skipped.
        Map all = sharedPreferences.getAll();
        if (all != null && all.size() > 0) {
            Set<String> keys = all.keySet();
            for (String key : keys) {
                if (all.get(key) instanceof Long) {
                    mBundlesHasCheck.put(key, (Long) all.get(key));
                }
            }
        }


    }

    public void check(String bundleName, String scene) {
        String tag = bundleName + "@" + scene;
        Long startTime = mBundlesHasCheck.get(tag);
        // Example: logged at time t, a check at t+23h returns here, and one at t+25h logs again; a
        // gap of exactly 24h is still suppressed because of <=.
        if (startTime != null && System.currentTimeMillis() - startTime <= TimeUnit.DAYS.toMillis(1)) {
            return;
        }
        long time = System.currentTimeMillis();
        // The time is recorded before the bundle lookup and the log write, so this pair is
        // throttled for the day even if those later steps throw.
        mBundlesHasCheck.put(tag, time);
        mEditor.putLong(tag, time).apply();
        Bundle bundle = QuinoxAgent.getInstance().findBundleByName(bundleName);
        Map<String,String> resourceMap = new HashMap<>();
        // A missing bundle is logged with a null version and a false found flag.
        resourceMap.put(bundleName, bundle != null ? bundle.getVersion() : null );

        DynamicReleaseBehaveLogger.writeCoverageLog(resourceMap, bundle != null, "scene", scene);
    }

    public void reset(List<String> bundleNames) {
        if (bundleNames == null) {
            return;
        }

        for (String bundleName : bundleNames) {
            Iterator<String> iterator = mBundlesHasCheck.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The "@" suffix keeps bundle "a" from clearing keys of bundle "ab".
                if (key.startsWith(bundleName + "@")) {
                    iterator.remove();
                    mEditor.remove(key);
                }
            }
        }
        // commit writes the removals synchronously, unlike the apply used in check.
        mEditor.commit();
    }
}
