// Stand-in for com.vivo.push.restructure.PushRuntime (vivo push SDK, no push service here): the runtime's
// feature switches and guide checker. The switches come from the push service, which is absent, so every
// feature is off; the guide checker blocks nothing.
package com.vivo.push.restructure;

import android.app.Activity;

public final class PushRuntime {
    private static final PushRuntime INSTANCE = new PushRuntime();

    private final FeatureConfig featureConfig = new FeatureConfig();
    private final GuideChecker guideChecker = new GuideChecker();

    private PushRuntime() {
    }

    public static PushRuntime getInstance() {
        return INSTANCE;
    }

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    public GuideChecker getGuideChecker() {
        return guideChecker;
    }

    public static final class FeatureConfig {
        public boolean isEnabled(int feature) {
            return false;
        }
    }

    public static final class GuideChecker {
        public boolean shouldBlock(Activity activity) {
            return false;
        }
    }
}
